package com.dorvevia.loversign.controller.creatematch.dialog;

import androidx.fragment.app.DialogFragment;

/**
 * The match screen's single-choice dialog. Not yet complete: it belongs to couple binding.
 */
public class SigleSelectDialog extends DialogFragment {
}
