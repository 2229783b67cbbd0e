// Stand-in for the app's PDF helper module (org.xinkb.blackboard, not served): writes a PDF with the
// served OpenPDF library (Android's PdfDocument has no native writer under Robolectric) and reports
// to the export's callback; the time record's export (WriteTimeFragment.saveText) hands it its text.
package org.xinkb.blackboard.android.utils.pdf;

import com.lowagie.text.Document;
import com.lowagie.text.Font;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfWriter;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

public final class PdfManager {

    private PdfManager() {
    }

    public interface OnPdfITextListener {
        void onSuccess(String pdfFilePath);

        void onFailure(Exception e);
    }

    /**
     * Writes aPath as a PDF: aTitle large, then each of aParagraphs, wrapped over as many pages as
     * they take (in a font with Chinese); reports the path or the failure.
     */
    public static void createPdf(String aPath, String aTitle, List<String> aParagraphs, OnPdfITextListener aListener) {
        try (OutputStream out = new FileOutputStream(aPath)) {
            Document document = new Document(PageSize.A4);
            PdfWriter.getInstance(document, out);
            document.open();
            BaseFont font = BaseFont.createFont("STSong-Light", "UniGB-UCS2-H", BaseFont.NOT_EMBEDDED);
            document.add(new Paragraph(aTitle, new Font(font, 20)));
            for (String paragraph : aParagraphs) document.add(new Paragraph(paragraph, new Font(font, 12)));
            document.close();
        } catch (Exception e) {
            aListener.onFailure(e);
            return;
        }
        aListener.onSuccess(aPath);
    }
}
