package com.dorvevia.loversign.core.view.animationdialog;

import androidx.fragment.app.DialogFragment;

/**
 * Base of the app's full-screen overlay dialogs.
 */
public abstract class BaseDialogFragment extends DialogFragment {
}
