// Stand-in for the app's PDF helper module (org.xinkb.blackboard, not served): only the callback
// that a PDF export reports to; the time record's export (WriteTimeFragment.saveText) writes the
// file with Android's own PdfDocument.
package org.xinkb.blackboard.android.utils.pdf;

public final class PdfManager {

    private PdfManager() {
    }

    public interface OnPdfITextListener {
        void onSuccess(String pdfFilePath);

        void onFailure(Exception e);
    }
}
