package com.dorvevia.loversign.controller.punchcard.dialog;

/**
 * A punch card's marking colour. The palette shows in place on the create screen
 * (NewPunchCardAdapter), which hands the colour picked to its IListener.
 */
public class PunchCardSelectColorDialog {

    public interface IListener {
        void onClick(String string);
    }
}
