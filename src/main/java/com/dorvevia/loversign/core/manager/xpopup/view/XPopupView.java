package com.dorvevia.loversign.core.manager.xpopup.view;

/**
 * The app's popups' shared types.
 */
public final class XPopupView {

    /**
     * A choice made in a popup list.
     */
    public interface IPopupListener {
        void onClick(int position, String text);
    }
}
