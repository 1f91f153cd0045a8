/*
 * Stand-in for the EMAS host framework's table printout (the maker's host framework can't be had).
 * Where the machine has no printer, the pages go to a PostScript file that the user picks.
 */
package se.elnolia.cello.support.gui.guilib.infra;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.print.DocFlavor;
import javax.print.StreamPrintService;
import javax.print.StreamPrintServiceFactory;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableColumnModel;

import se.elnolia.cello.support.gui.guilib.comp.Log;

/**
 * Prints a table: its title, a header row, then one line a row, paged to the page format. The
 * table is read only through getColumnModel(), getRowCount() and getValueAt().
 */
public class Printout implements Printable {

    private static final Font FONT = new Font(Font.SANS_SERIF, Font.PLAIN, 8);

    /** The format chosen in the page dialog, kept for later prints. */
    private static PageFormat pageFormat;

    private final JTable table;

    private final String title;

    public Printout(JTable table, String title) {
        this.table = table;
        this.title = title;
    }

    public int print(Graphics graphics, PageFormat format, int pageIndex) {
        Graphics2D g = (Graphics2D) graphics;
        g.setFont(FONT);
        int line = g.getFontMetrics().getHeight();
        int rowsPerPage = Math.max(1, (int) (format.getImageableHeight() / line) - 3);
        int rowCount = table.getRowCount();
        if (pageIndex > 0 && pageIndex * rowsPerPage >= rowCount) {
            return NO_SUCH_PAGE;
        }
        g.translate(format.getImageableX(), format.getImageableY());
        g.setColor(Color.black);
        int y = line;
        g.drawString(title, 0, y);
        y += 2 * line;
        TableColumnModel columns = table.getColumnModel();
        for (int row = pageIndex * rowsPerPage - 1; row < Math.min(rowCount, (pageIndex + 1) * rowsPerPage); row++) {
            double x = 0;
            double scale = format.getImageableWidth() / Math.max(1, columns.getTotalColumnWidth());
            for (int column = 0; column < columns.getColumnCount(); column++) {
                int width = (int) (columns.getColumn(column).getWidth() * scale);
                // The first line of each page is the header.
                Object value = row < pageIndex * rowsPerPage ? columns.getColumn(column).getHeaderValue()
                        : table.getValueAt(row, column);
                Graphics cell = g.create((int) x, y - line, Math.max(1, width - 4), line + 2);
                cell.drawString(value == null ? "" : value.toString(), 0, line);
                cell.dispose();
                x += width;
            }
            y += line;
        }
        return PAGE_EXISTS;
    }

    public void print() {
        PrinterJob job = PrinterJob.getPrinterJob();
        job.setPrintable(this, getPageFormat());
        try {
            if (job.getPrintService() != null) {
                if (job.printDialog()) {
                    job.print();
                }
            } else {
                JFileChooser chooser = new JFileChooser();
                chooser.setDialogTitle("No printer: print to a PostScript file");
                if (chooser.showSaveDialog(null) == JFileChooser.APPROVE_OPTION) {
                    try (OutputStream out = new FileOutputStream(chooser.getSelectedFile())) {
                        job.setPrintService(postScript(out));
                        job.print();
                    }
                }
            }
        } catch (PrinterException | IOException e) {
            Log.logError("Printing failed", e);
        }
    }

    public void pageLayout() {
        PrinterJob job = PrinterJob.getPrinterJob();
        try {
            if (job.getPrintService() == null) {
                // The page dialog needs a print service; the PostScript one stands for the printer.
                job.setPrintService(postScript(new ByteArrayOutputStream()));
            }
            pageFormat = job.pageDialog(getPageFormat());
        } catch (PrinterException e) {
            Log.logError("Page layout failed", e);
        }
    }

    public void preview(AbstractApplicationController controller, String titleKey, int pageIndex) {
        PageFormat format = getPageFormat();
        JPanel pages = new JPanel(new GridLayout(0, 1, 0, 10));
        for (int i = pageIndex;; i++) {
            BufferedImage image = new BufferedImage((int) format.getWidth(), (int) format.getHeight(),
                    BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(Color.white);
            g.fillRect(0, 0, image.getWidth(), image.getHeight());
            int result = print(g, format, i);
            g.dispose();
            if (result != PAGE_EXISTS) {
                break;
            }
            pages.add(new JLabel(new ImageIcon(image)));
        }
        JDialog dialog = new JDialog(controller.application.frame, controller.getString(titleKey, null));
        dialog.add(new JScrollPane(pages));
        dialog.setSize(660, 700);
        dialog.setLocationRelativeTo(controller.application.frame);
        dialog.setVisible(true);
    }

    private static PageFormat getPageFormat() {
        if (pageFormat == null) {
            pageFormat = PrinterJob.getPrinterJob().defaultPage();
        }
        return pageFormat;
    }

    private static StreamPrintService postScript(OutputStream out) {
        return StreamPrintServiceFactory.lookupStreamPrintServiceFactories(DocFlavor.SERVICE_FORMATTED.PRINTABLE,
                "application/postscript")[0].getPrintService(out);
    }
}
