/*
 * Imports one swatch, a named set of colors laid out on pages, from semicolon-separated text into
 * the app database. It returns an ImportReport that collects errors, warnings, infos and counts.
 * importSwatch reads the first seven text lines as a header: logo, names, colors per page and ICC
 * profile names. Every later line is a color row that selects or creates a page, creates or
 * updates a color, and links the color to a page position. All writes share one database
 * transaction, which is committed only when the whole file produced no errors. Colors stored
 * earlier but absent from the file are deleted or disabled at the end.
 */
package unnamed;

import android.util.Log;

import com.renrito.colorcatch.applaunching.domain.ColorcatchApplication;
import com.renrito.colorcatch.colordesign.data.models.ColorDao;
import com.renrito.colorcatch.swatches.data.models.Swatch;
import com.renrito.colorcatch.swatches.data.models.SwatchColor;
import com.renrito.cxcolors.RGBColor;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public abstract class SwatchCsvImporter {
    /**
     * A cell counts as empty only when it is exactly "" or exactly "-". No trimming is done, so "
     * - " is not empty, and a null cell throws NullPointerException.
     */
    public static boolean isEmptyValue(String input) {
        return input.equals("") || input.equals("-");
    }

    /**
     * Trims the cell and accepts a comma as the decimal separator, so " 12,5" becomes "12.5" and
     * then 12.5. Unparseable text throws NumberFormatException.
     */
    public static double parseDecimal(String input) {
        return Double.parseDouble(input.trim().replace(",", "."));
    }

    /**
     * Parses a whole number after trimming and widens it to double, so "128" gives 128.0.
     * Integer.parseInt accepts no decimal point, so "12,5" or "12.5" throws NumberFormatException.
     */
    public static double parseInteger(String input) {
        return Integer.parseInt(input.trim().replace(",", "."));
    }

    /**
     * Returns the header value held in a cell. An unquoted value ends at the first semicolon, so
     * "Acme;;;" gives "Acme".
     */
    public static String unquote(String input) {
        if (input.isEmpty()) {
            return "";
        }

        // check if it is between quotes
        if (input.charAt(0) == '"') {
            String[] parts = input.split("\"", -1);
            String last = parts[parts.length - 1];
            return input.substring(1, input.length() - last.length() - 1); // take the first part
        } else {
            String[] parts2 = input.split(";");
            // A text made only of semicolons, such as ";;;", splits into an empty array because
            // String.split drops trailing empty strings, so the method returns "".
            if (parts2.length == 0) {
                return "";
            } else {
                return parts2[0];
            }
        }
    }

    /**
     * Reads one optional Nano RGB triple from three consecutive columns starting at firstColumn;
     * the callers pass 22, 25 and 28. A triple that is absent or entirely empty returns the
     * sentinel (-10, -10, -10), and that sentinel is later stored on the color as is. Problems are
     * added to the shared report rather than thrown, so they fail the import only at the final
     * error check.
     */
    public static RGBColor parseNano(String[] columns, int lineNumber, int firstColumn, ImportReport swatchImportReportModel) {
        RGBColor rgbColor = new RGBColor(-10.0d, -10.0d, -10.0d);
        // columns.length <= firstColumn + 2 means the third cell of the triple is missing. For
        // example, with firstColumn 22 the row needs at least 25 cells for the triple to be read.
        if (columns.length <= firstColumn + 2 || (isEmptyValue(columns[firstColumn]) && isEmptyValue(columns[firstColumn + 1]) && isEmptyValue(columns[firstColumn + 2]))) {
            return rgbColor;
        }
        if (!NumberChecks.isNumeric(columns[firstColumn]) || !NumberChecks.isNumeric(columns[firstColumn + 1]) || !NumberChecks.isNumeric(columns[firstColumn + 2])) {
            swatchImportReportModel.errors.add("at line " + lineNumber + ", the Nano values are not numeric.");
            return rgbColor;
        }
        RGBColor nanoColor = new RGBColor(parseDecimal(columns[firstColumn]), parseDecimal(columns[firstColumn + 1]), parseDecimal(columns[firstColumn + 2]));
        // Values outside 0.0–255.0 are reported, but the color is still returned and assigned to
        // the swatch color.
        if (nanoColor.red < 0.0d || nanoColor.red > 255.0d || nanoColor.green < 0.0d || nanoColor.green > 255.0d || nanoColor.blue < 0.0d || nanoColor.blue > 255.0d) {
            swatchImportReportModel.errors.add("at line " + lineNumber + " the Nano RGB values are not in the standard range (0.0 - 255.0).");
        }
        return nanoColor;
    }

    /**
     * Creates or updates the swatch whose server id is serverId from the text in csv. The returned
     * report has success true only after the transaction was committed. For a new swatch, inAppId
     * and the Shop status must be given together: both or neither.
     */
    public static ImportReport importSwatch(int serverId, String csv, int swatchStatus, String inAppId) {
        Date date = new Date();
        ImportReport swatchImportReportModel = new ImportReport(serverId);

        // The pattern covers Windows, old Mac and Unix line endings. "\r\n" comes first in the
        // alternation, so a CRLF pair counts as one break instead of producing an extra empty
        // line.
        String[] csvLines = csv.split("\r\n|\r|\n"); // split by all possible line endings
        int totalLines = csvLines.length;
        // Counts color rows whose four CMYK cells are all zero; the total is judged against the
        // color count after the loop.
        int zeroCmykCount = 0;

        // An empty string still splits into one element, so the "Empty file" branch is reached
        // only when the text consists solely of line breaks.
        if (csvLines.length > 0) {
            // position is the slot of the current row on its page. pageNumber is the page of the
            // previous color row, and 0 until the first one.
            int position = 0;
            int pageNumber = 0;

            // The transaction is opened before any lookup so that the swatch, its pages, colors,
            // links and the final deletions are committed or dropped together.
            ColorcatchApplication.getDaoSession().getDatabase().beginTransaction();
            try {

            // A null list means no swatch with this server id exists yet, so a new one is built. A
            // list with one entry is updated in place.
            List<Swatch> swatches = Swatch.findListByServerId(serverId, ColorcatchApplication.getDaoSession());
            boolean isNewSwatch = false;

            Swatch swatch;

            if (swatches == null) {
                isNewSwatch = true;
                swatch = new Swatch();
                // The pairing rule applies only to new swatches; an existing swatch keeps whatever
                // in-app id it already has.
                if (inAppId != null && swatchStatus == Swatch.Status.Shop.getValue()) {
                    swatch.setSwatchInappId(inAppId);
                } else if (inAppId != null && swatchStatus != Swatch.Status.Shop.getValue()) {
                    ColorcatchApplication.getDaoSession().getDatabase().endTransaction();
                    swatchImportReportModel.success = false;
                    swatchImportReportModel.errors.add("Cannot set the inAppID if the status is not SwatchStatusShop.");
                    return swatchImportReportModel;
                } else if (inAppId == null && swatchStatus == Swatch.Status.Shop.getValue()) {
                    ColorcatchApplication.getDaoSession().getDatabase().endTransaction();
                    swatchImportReportModel.success = false;
                    swatchImportReportModel.errors.add("Cannot set the status SwatchStatusShop if the inAppID is not set.");
                    return swatchImportReportModel;
                }
            } else if (swatches.size() > 1) {
                ColorcatchApplication.getDaoSession().getDatabase().endTransaction();
                swatchImportReportModel.success = false;
                swatchImportReportModel.errors.add("Warning: DB cannot have multiple Swatches with the same id " + serverId);
                return swatchImportReportModel;
            } else {
                swatch = swatches.get(0);
            }

            // Reading csvLines[6] requires at least seven lines of text; a shorter file throws
            // ArrayIndexOutOfBoundsException. The -1 limit keeps trailing empty cells, so index 15
            // exists whenever the line has enough separators.
            String[] logocsv = csvLines[6].split(";", -1);


            if (logocsv.length > 15 && !Objects.equals(logocsv[15], "")) {
                swatchImportReportModel.success = false;
                swatchImportReportModel.errors.add("The swatch needs to have a Logo");
                ColorcatchApplication.getDaoSession().getDatabase().endTransaction();
                return swatchImportReportModel;
            }
            // The first line holds the logo. If it contains a slash, it is treated as a URL, and
            // its last path segment becomes the stored file name: "a/b/logo.png" gives "logo.png".
            // Otherwise the text is stored verbatim as a logo name and echoed in the report.
            String[] logoPaths = csvLines[0].split("/", -1);
            if (logoPaths.length > 1) {
                final String logoFileName = logoPaths[logoPaths.length - 1].trim();
                swatch.setLogo(logoFileName);

                final String urlString = csvLines[0];
                // The download runs on a separate thread and is never awaited. The import goes on
                // and may commit whether or not the file arrives, and failures are only logged.
                new Thread(() -> {
                    InputStream logoInputStream;
                    try {
                        URL logoURL = new URL(urlString);

                        HttpURLConnection connection = (HttpURLConnection) logoURL.openConnection();
                        connection.setRequestMethod("GET");
                        connection.connect();
                        logoInputStream = connection.getInputStream();
                        // The file is written under the app's files directory, in the logo folder,
                        // with the same name just set on the swatch.
                        FileCopier.copyStream(logoInputStream, new File(ColorcatchApplication.getAppContext().getFilesDir(), AssetPaths.logoDir + logoFileName));

                    } catch (MalformedURLException e) {
                        Log.e("SwatchCSV", "MalformedURLException when trying to copy internet file to local sandbox", e);
                    } catch (IOException e) {
                        Log.e("SwatchCSV", "IOException when trying to copy internet file to local sandbox", e);
                    } catch (Exception e) {
                        Log.e("SwatchCSV", "Unknown exception when trying to copy internet file to local sandbox", e);
                    }

                    return;
                }).start();
            } else {
                swatch.setLogo(csvLines[0]);
                swatchImportReportModel.logo = csvLines[0];
            }
            swatch.setUpdateDate(new Date());
            // The second, third and fourth lines give the swatch name and the pre and post color
            // names. unquote cuts each at its first semicolon.
            swatch.setName(unquote(csvLines[1]));
            swatchImportReportModel.swatchName = swatch.getName();
            swatch.setPreColorName(unquote(csvLines[2]));
            swatch.setPostColorName(unquote(csvLines[3]));
            // The fifth line must be an integer, or NumberFormatException is thrown. Zero is
            // rejected below because the value is the default page size for rows that give no
            // size.
            swatch.setColorsPerPage(Integer.parseInt(unquote(csvLines[4])));
            if (swatch.getColorsPerPage() == 0) {
                ColorcatchApplication.getDaoSession().getDatabase().endTransaction();
                swatchImportReportModel.success = false;
                swatchImportReportModel.errors.add("at line " + 4 + ", colors per Page in the swatch needs to be > 0");
                return swatchImportReportModel;
            }
            // The sixth and seventh lines name the sRGB and CMYK ICC profiles.
            swatch.setSRGBProfileICC(unquote(csvLines[5]));
            swatch.setCmykProfileICC(unquote(csvLines[6]));
            swatch.setSwatchServerId((long) serverId);
            swatch.setStatus(swatchStatus);
            // Every import marks the swatch selected for search and refreshes its update date.
            swatch.setIsSelectedForSearch(Boolean.TRUE);
            swatch.setUpdateDate(new Date());
            // The swatch is written before any page or color because those rows store
            // swatch.getId().
            ColorcatchApplication.getDaoSession().getSwatchDao().insertOrReplaceInTx(Collections.singletonList(swatch), true);

            swatch.save();
            List<SwatchPage> pages2 = swatch.getSwatchPages();

            // refresh() is called on each stored page before pages are matched by number below.
            for (SwatchPage page2 : pages2) {
                page2.refresh();
            }


            // Names already handled in this run. It tells a name repeated within the file apart
            // from a name that only exists in the database.
            List<String> hasColorDup = new ArrayList<>();
            // Maps a Lab key to the most recent color name that produced it, to warn when two
            // different names share the same Lab values.
            Map<Double, String> usedHashes = new HashMap<>(csvLines.length - 6);
            // Maps each color name to its Lab key, to flag a name that reappears with different
            // Lab values. The capacities are positive because seven lines are already guaranteed
            // by the csvLines[6] read.
            Map<String, Double> colorValues = new HashMap<>(csvLines.length - 6);
            // Colors stored before this import, keyed by name. Each name met in the file is
            // removed, so what remains after the loop is absent from the file.
            Map<String, SwatchColor> dbColors = new HashMap<>(swatch.getSwatchColors().size());
            // The first line on which each color name appeared, used in warning and error
            // messages.
            Map<String, Integer> nameLinesMap = new HashMap<>(csvLines.length - 6);
            SwatchPage swatchPage = null;
            for (SwatchColor color : (List<SwatchColor>) swatch.getSwatchColors()) {
                dbColors.put(color.getName(), color);
            }
            // One-based line counter. The first seven lines are the header and are skipped by the
            // check below, so color rows start on the eighth line.
            int lineNumber = 1;

            for (String line : csvLines) {
                if (lineNumber > 7) {
                    // Without the -1 limit, trailing empty cells are dropped, so a row whose last
                    // columns are blank is shorter. The length checks below rely on that.
                    String[] columns = line.split(";");
                    // Column layout: 5–7 sRGB, 8–10 Lab, 11–14 CMYK, 15 name, 16 page number, 17
                    // position and optional page size, 18 LRV, 19 image, 21 page instructions,
                    // 22–30 Nano triples. Rows with fewer than 19 cells or a blank name go to the
                    // non-color branch.
                    if (columns.length >= 19 && !columns[15].trim().equals("")) {
                        swatchImportReportModel.colorCount++;

                        String pageBackground = null;
                        // Formatting with %d normalizes the page number, so " 03 " becomes "3".
                        // This is the page name unless column 21 overrides it.
                        String newPageNumber = String.format("%d", Integer.parseInt(columns[16].trim()));
                        Integer currentPageNum = Integer.parseInt(columns[16].trim()); // can throw NumberFormatException


                        //SWATCH PAGE
                        if (columns.length > 21) {
                            // get new page name and new page background name
                            String[] pageInsertingInstructs2 = columns[21].split("\\(\\*\\-\\)", -1);
                            // Column 21 is split on the literal marker "(*-)". The second part
                            // becomes the page name and the third the page background, so
                            // "x(*-)Intro(*-)bg.png" gives name "Intro" and background "bg.png".
                            // These values are applied only when this row starts a page.
                            if (pageInsertingInstructs2.length > 1) {
                                newPageNumber = pageInsertingInstructs2[1];
                                if (pageInsertingInstructs2.length > 2) {
                                    pageBackground = pageInsertingInstructs2[2];
                                    if (pageBackground.equals("")) {
                                        swatchImportReportModel.errors.add("at line " + lineNumber + ", swatch page background image is empty remove last \\(\\*\\-\\).");
                                    }
                                    // The background must exist as a bundled asset in the page
                                    // background folder, or an error is recorded.
                                    if (!AssetUtils.assetExists(AssetPaths.pageBackgroundFolder + pageBackground, ColorcatchApplication.getAppContext())) {
                                        swatchImportReportModel.errors.add("at line " + lineNumber + ", swatch page background image " + pageBackground + " does not exist in the bundle.");
                                    }
                                }
                            }
                        }

                        //or is page different than before
                        String[] pageNumbers = columns[17].split("/");

                        // Column 17 is "position/size". For example, "3/12" gives position 3 on a
                        // page of 12 colors. Without a slash, the size falls back to the swatch's
                        // colors per page, and the size too is applied only when the row starts a
                        // page.
                        int numberOfColors = swatch.getColorsPerPage(); // defaults to the swatch's colors per page
                        if (pageNumbers.length > 1) {
                            numberOfColors = Integer.parseInt(pageNumbers[1].trim());
                        }

                        // A page change happens on the first color row and whenever the page number
                        // differs from the previous color row's. Rows of one page must therefore be contiguous: coming back
                        // to an earlier number re-selects that page, overwrites its name, size and
                        // background, and restarts position counting.
                        if (swatchPage == null || pageNumber != currentPageNum) {
                            pageNumber = currentPageNum;
                            boolean createNewPage = true;

                            //find if page exists, if yes do not create a new SwatchPage
                            for (SwatchPage page : (List<SwatchPage>) swatch.getSwatchPages()) {
                                // Compares values, not Integer references.
                                if (Objects.equals(page.getPageNumber(), currentPageNum)) {
                                    swatchPage = page;
                                    createNewPage = false;
                                    break;
                                }
                            }

                            if (createNewPage) {
                                swatchPage = null;
                                swatchPage = new SwatchPage(null, numberOfColors, currentPageNum, swatch.getId(), newPageNumber, pageBackground);
                                swatchPage.setSwatch(swatch);
                            }

                            // These setters run for both new and reused pages, so a reused page
                            // takes this row's name, size and background. The background becomes
                            // null when column 21 gave none.
                            swatchPage.setPageName(newPageNumber);
                            swatchPage.setNumberOfColors(numberOfColors);
                            swatchPage.setPageBackground(pageBackground);
                            swatchPage.setPageNumber(currentPageNum);
                            // Inserts the page if it is new, or replaces the stored row if it
                            // already existed.
                            ColorcatchApplication.getDaoSession().getSwatchPageDao().insertOrReplaceInTx(Collections.singletonList(swatchPage), true);

                            // Starts at -1 so that a first "-" or empty position on the page
                            // becomes slot 0.
                            position = -1;
                        }

                        // SWATCH COLOR
                        if (pageNumbers[0].equals("-")) {
                            // "-" means the slot right after the previous row.
                            position++;
                        } else if (NumberChecks.isInteger(pageNumbers[0])) // is a number
                        {
                            // An explicit number sets the slot, and later "-" rows continue from
                            // it: "5", "-", "-" gives 5, 6, 7.
                            position = Integer.parseInt(pageNumbers[0]);
                        } else if (pageNumbers[0].equals("")) {
                            // An empty position is treated like "-" but is noted in the report as
                            // a correction.
                            position++;
                            swatchImportReportModel.infos.add("at line " + lineNumber + " color position was empty it's been corrected");
                            swatchImportReportModel.positionCorrected = true;
                        } else {
                            // Any other text in the position cell aborts the whole import.
                            ColorcatchApplication.getDaoSession().getDatabase().endTransaction();
                            swatchImportReportModel.success = false;
                            swatchImportReportModel.errors.add("at line " + lineNumber + ", color position is not numeric.");
                            return swatchImportReportModel;
                        }

                        // The name cell may hold a second name after the "(*-)" marker:
                        // "Red(*-)Rouge" gives name "Red" and name2 "Rouge". With two or more
                        // markers, name2 stays empty.
                        String[] colorImportInstructs = columns[15].trim().split("\\(\\*\\-\\)");
                        String colorName = colorImportInstructs[0];
                        String colorName2 = "";
                        if (colorImportInstructs.length == 2) {
                            colorName2 = colorImportInstructs[1];
                        }

                        LabColor labColor = new LabColor(-100000.0d, -100000.0d, -100000.0d);
                        // Lab values are mandatory; a non-numeric Lab cell aborts the whole
                        // import.
                        if (!NumberChecks.isNumeric(columns[8]) || !NumberChecks.isNumeric(columns[9]) || !NumberChecks.isNumeric(columns[10])) {
                            ColorcatchApplication.getDaoSession().getDatabase().endTransaction();
                            swatchImportReportModel.success = false;
                            swatchImportReportModel.errors.add("at line " + lineNumber + ", the Lab values are not numeric.");
                            return swatchImportReportModel;
                        }

                        labColor = new LabColor(parseDecimal(columns[8]), parseDecimal(columns[9]), parseDecimal(columns[10]));
                        // L = 0 only produces warnings, which never block the commit. An all-zero
                        // Lab triple and a zero lightness alone are counted separately.
                        if (labColor.lightness == 0.0d) {
                            if (labColor.greenRed == 0.0d && labColor.blueYellow == 0.0d) {
                                swatchImportReportModel.zeroLabCount++;
                                swatchImportReportModel.warnings.add("at line " + lineNumber + " the lab values should not be 0.0");
                            } else {
                                swatchImportReportModel.zeroLightnessCount++;
                                swatchImportReportModel.warnings.add("at line " + lineNumber + " the lab lightness should not be 0.0");
                            }
                        }
                        // Lab outside L 0–100 or a/b −150 to 150 aborts the import at once.
                        if (labColor.lightness < 0.0d || labColor.lightness > 100.0d || labColor.greenRed < -150.0d || labColor.greenRed > 150.0d || labColor.blueYellow < -150.0d || labColor.blueYellow > 150.0d) {
                            ColorcatchApplication.getDaoSession().getDatabase().endTransaction();
                            swatchImportReportModel.success = false;
                            swatchImportReportModel.errors.add("at line " + lineNumber + ", the lab values are not in the standard range (l:0-100 a/b:-150-150)");
                            return swatchImportReportModel;
                        }

                        // sRGB is optional. When all three cells are empty or "-", the value is
                        // derived from Lab. When the cells are present but not numeric, an error
                        // is recorded and the -10 sentinel remains.
                        RGBColor rgbColor = new RGBColor(-10.0d, -10.0d, -10.0d);
                        if (isEmptyValue(columns[5]) && isEmptyValue(columns[6]) && isEmptyValue(columns[7])) {
                            swatchImportReportModel.infos.add("at line " + lineNumber + " sRGB values where not defined, they are calculated from Lab values");
                            rgbColor = ColorConverter.labToRgb(labColor);
                        } else if (!NumberChecks.isNumeric(columns[5]) || !NumberChecks.isNumeric(columns[6]) || !NumberChecks.isNumeric(columns[7])) {
                            swatchImportReportModel.errors.add("at line " + lineNumber + ", the sRGB values are not numeric.");
                        } else {
                            // Given sRGB cells must be whole numbers; the range check records an
                            // error but does not stop the row.
                            rgbColor = new RGBColor(parseInteger(columns[5]), parseInteger(columns[6]), parseInteger(columns[7]));
                            if (rgbColor.red < 0.0d || rgbColor.red > 255.0d || rgbColor.green < 0.0d || rgbColor.green > 255.0d || rgbColor.blue < 0.0d || rgbColor.blue > 255.0d) {
                                swatchImportReportModel.errors.add("at line " + lineNumber + " the sRGB values are not in the standard range (0-255)");
                            }
                        }

                        // CMYK keeps the -10 sentinel when all four cells are empty or "-". If any
                        // cell is filled, all four must be numeric and are parsed and truncated to
                        // int, so "12,7" gives 12; otherwise an error is recorded.
                        CmykColor cmykColor = new CmykColor(-10.0d, -10.0d, -10.0d, -10.0d);
                        if (!isEmptyValue(columns[11]) || !isEmptyValue(columns[12]) || !isEmptyValue(columns[13]) || !isEmptyValue(columns[14])) {
                            if (!NumberChecks.isNumeric(columns[11]) || !NumberChecks.isNumeric(columns[12]) || !NumberChecks.isNumeric(columns[13]) || !NumberChecks.isNumeric(columns[14])) {
                                swatchImportReportModel.errors.add("at line " + lineNumber + ", the CMYK values are not numeric.");
                            } else {
                            cmykColor = new CmykColor((int) parseDecimal(columns[11]), (int) parseDecimal(columns[12]), (int) parseDecimal(columns[13]), (int) parseDecimal(columns[14]));
                            // The ternary yields true when any channel lies outside 0–100.
                            if (((cmykColor.cyan >= 0.0d && cmykColor.cyan <= 100.0d) && (cmykColor.magenta >= 0.0d && cmykColor.magenta <= 100.0d) && ((cmykColor.yellow >= 0.0d && cmykColor.yellow <= 100.0d) && (cmykColor.black >= 0.0d && cmykColor.black <= 100.0d))) ? false : true) {
                                swatchImportReportModel.errors.add("at line " + lineNumber + " the CMYK values are not in the standard range (0-100)");
                            }
                            // All-zero CMYK is not an error by itself; it is judged in bulk after
                            // the loop.
                            if (cmykColor.cyan == 0.0d && cmykColor.magenta == 0.0d && cmykColor.yellow == 0.0d && cmykColor.black == 0.0d) {
                                zeroCmykCount++;
                            }
                            }
                        }


                        RGBColor nano = new RGBColor(-10.0d, -10.0d, -10.0d);
                        RGBColor nano2 = new RGBColor(-10.0d, -10.0d, -10.0d);
                        RGBColor nano3 = new RGBColor(-10.0d, -10.0d, -10.0d);


                        String colorImage = null;
                        // The color image in column 19 is optional. When given, it must exist as a
                        // bundled asset in the color image folder, or an error is recorded.
                        if (columns.length > 19 && !columns[19].equals("")) {
                            colorImage = columns[19];
                            if (!AssetUtils.assetExists(AssetPaths.colorImageFolder + colorImage, ColorcatchApplication.getAppContext())) {
                                swatchImportReportModel.errors.add("at line " + lineNumber + ", color image " + colorImage + " does not exist in the bundle.");
                            }
                        }
                        // The LRV in column 18 is truncated to int, and -10 is kept when the cell
                        // is empty or "-". A value outside 0–100 records an error.
                        Integer reflectance = -10;
                        if (!isEmptyValue(columns[18])) {
                            reflectance = (int) parseDecimal(columns[18]);
                            if (reflectance < 0 || reflectance > 100) {
                                swatchImportReportModel.errors.add("at line " + lineNumber + " the LRV value si not in the standard range (0-100)");
                            }
                        }


                        // The three Nano triples sit in columns 22–24, 25–27 and 28–30; each row
                        // may omit any of them.
                        nano = parseNano(columns, lineNumber, 22, swatchImportReportModel);
                        nano2 = parseNano(columns, lineNumber, 25, swatchImportReportModel);
                        nano3 = parseNano(columns, lineNumber, 28, swatchImportReportModel);
                        // Packs the rounded-up Lab values into one double key. For L = 50, a = 10,
                        // b = −20: lab2 = 5000 × 1e9, lab = 21000 × 1e5, and the b term is 18000.
                        // The key is therefore 5,002,100,018,000.
                        Double lab = Math.ceil((labColor.greenRed + 200.0) * 100.0) * 1.0E5d;
                        Double lab2 = Math.ceil(labColor.lightness * 100.0) * 1.0E9d;
                        Double lab3 = (lab2 + lab + Math.ceil((labColor.blueYellow + 200.0) * 100.0));
                        String existingName = usedHashes.get(lab3);
                        Double existingHash = colorValues.get(colorName);
                        // A different name with an identical key is only a warning. The same name
                        // with a different key, checked next, is an error that fails the import.
                        if (existingName != null && !existingName.equals(colorName)) {
                            swatchImportReportModel.warnings.add("at lines " + nameLinesMap.get(existingName) + "  " + lineNumber + ":  " + colorName + " and " + existingName + "  has same lab values.");
                        }
                        if (existingHash != null && existingHash.doubleValue() != lab3) {
                            swatchImportReportModel.errors.add("at line " + nameLinesMap.get(colorName) + "  " + lineNumber + ":  the duplicated swatchColor " + colorName + " has different lab values.");
                        }
                        // Both maps keep the latest entry, while nameLinesMap keeps the first line
                        // a name appeared on.
                        usedHashes.put(lab3, colorName);
                        colorValues.put(colorName, lab3);
                        if (nameLinesMap.get(colorName) == null) {
                            nameLinesMap.put(colorName, lineNumber);
                        }

                        boolean horsConcurrent = false;
                        // Looks up a color with this name among the swatch's colors.
                        SwatchColor swatchColor = swatch.findColorByName(colorName);

                        // Not found: a new color is created and its name recorded as handled.
                        if (swatchColor == null) {
                            swatchColor = new SwatchColor();
                            swatchColor.setSwatchId(swatch.getId());
                            hasColorDup.add(colorName);
                            // Added to the swatch's loaded colours, so that a later row with this
                            // name finds it.
                            swatch.getSwatchColors().add(swatchColor);
                        } else {
                            // In a brand-new swatch, any color already found must come from an
                            // earlier row of this file, so it counts as a duplicate.
                            if (isNewSwatch) {
                                horsConcurrent = true;
                            } else {
                                // In an existing swatch, the first occurrence in the file updates
                                // the stored color and removes it from dbColors, which keeps it
                                // from being deleted. Later occurrences are duplicates.
                                horsConcurrent = hasColorDup.contains(colorName);
                                if (!horsConcurrent) {
                                    hasColorDup.add(colorName);
                                    dbColors.remove(swatchColor.getName());
                                }
                            }
                        }

                        // A duplicate is not rewritten, but it still gets a page-position link
                        // below, so one color can appear at several places.
                        if (horsConcurrent) {
                            swatchImportReportModel.duplicateColors.add(swatchColor.getName());
                        } else {
                            swatchColor.setName(colorName);
                            swatchColor.setName2(colorName2);
                            swatchColor.setReflectance(reflectance);
                            swatchColor.setColorImageFileName(colorImage);
                            swatchColor.setLabL(labColor.lightness);
                            swatchColor.setLabA(labColor.greenRed);
                            swatchColor.setLabB(labColor.blueYellow);
                            swatchColor.setSR((int) rgbColor.red);
                            swatchColor.setSG((int) rgbColor.green);
                            swatchColor.setSB((int) rgbColor.blue);
                            swatchColor.setCmykC((int) cmykColor.cyan);
                            swatchColor.setCmykM((int) cmykColor.magenta);
                            swatchColor.setCmykY((int) cmykColor.yellow);
                            swatchColor.setCmykK((int) cmykColor.black);
                            swatchColor.setNanoR(nano.red);
                            swatchColor.setNanoG(nano.green);
                            swatchColor.setNanoB(nano.blue);
                            swatchColor.setNano2R(nano2.red);
                            swatchColor.setNano2G(nano2.green);
                            swatchColor.setNano2B(nano2.blue);
                            swatchColor.setNano3R(nano3.red);
                            swatchColor.setNano3G(nano3.green);
                            swatchColor.setNano3B(nano3.blue);
                            // Marks the color active, including a color left inactive by an
                            // earlier import.
                            swatchColor.setIsActive(1);
                            swatchColor.setSwatchId(swatch.getId());
                            // Inserts the color if it is new or replaces the stored row, then
                            // saves it.
                            ColorcatchApplication.getDaoSession().getSwatchColorDao().insertOrReplaceInTx(Collections.singletonList(swatchColor), true);
                            swatchColor.save();
                        }

                        SwatchColorJoin swatchColorJoin = new SwatchColorJoin();
                        // If the color already has links, an existing link with the same page
                        // number and position is reported as an error, which fails the import.
                        // Otherwise a new link is inserted.
                        if (swatchColor.getSwatchPageColors().size() != 0) {
                            boolean pageColorExists = false;
                            for (SwatchColorJoin swatchPageColor : (List<SwatchColorJoin>) swatchColor.getSwatchPageColors()) {
                                if (Objects.equals(swatchPageColor.getSwatchPage().getPageNumber(), swatchPage.getPageNumber()) && Objects.equals(swatchPageColor.getPosition(), position)) {
                                    pageColorExists = true;
                                    break;
                                }
                            }
                            if (pageColorExists) {
                                swatchImportReportModel.errors.add("at line " + lineNumber + ", there should not be 2 identical swatchPage Colors.");
                            } else {
                                swatchColorJoin.setSwatchColor(swatchColor);
                                swatchColorJoin.setSwatchPage(swatchPage);
                                swatchColorJoin.setPosition(position);
                                ColorcatchApplication.getDaoSession().getSwatchColorJoinDao().insertInTx(swatchColorJoin);
                            }
                        } else {
                            swatchColorJoin.setSwatchPage(swatchPage);
                            swatchColorJoin.setSwatchColor(swatchColor);
                            swatchColorJoin.setPosition(position);
                            ColorcatchApplication.getDaoSession().getSwatchColorJoinDao().insertInTx(Collections.singletonList(swatchColorJoin), true);
                        }
                    } // SWATCH COLOR END
                    else if (columns.length != 1 || !columns[0].trim().equals("")) {
                        ColorcatchApplication.getDaoSession().getDatabase().endTransaction();
                        swatchImportReportModel.success = false;
                        swatchImportReportModel.errors.add("at line " + lineNumber + ", missing columns (count:" + columns.length + ") (" + line + ")");
                        return swatchImportReportModel;
                    }
                }
                // The counter advances for every line, header lines included, so messages refer to
                // lines of the text.
                lineNumber++;

            }

            // Fails when more than colorCount − ceil(colorCount / 10) rows have all-zero CMYK,
            // that is, nearly all of them. With 20 colors the limit is 20 − 2 = 18, so 19 or 20
            // zero rows fail. With no colors, 0 > 0 is false.
            if (zeroCmykCount > swatchImportReportModel.colorCount - Math.ceil(((double) swatchImportReportModel.colorCount) / 10.0d)) {
                swatchImportReportModel.errors.add("CMYK values (" + zeroCmykCount + " / " + swatchImportReportModel.colorCount + ") are all at 0, leave empty or put - instead");
            }

            // Any error, including ones collected without stopping a row, ends the transaction
            // without marking it successful, so nothing is kept. Warnings and infos never block
            // the commit.
            if (!swatchImportReportModel.errors.isEmpty()) {
                swatchImportReportModel.success = false;
                ColorcatchApplication.getDaoSession().getDatabase().endTransaction();
                return swatchImportReportModel;
            }

            // Colors left in dbColors were not in the file. Each is flagged inactive with the
            // Disabled status value. It is deleted when no Color row refers to it and it has no
            // color harmonies; otherwise it is only updated, so those references keep pointing at
            // it.
            for (SwatchColor dbColor : dbColors.values()) {
                dbColor.setIsActive(Swatch.Status.Disabled.getValue());
                if (ColorcatchApplication.getDaoSession().getColorDao().queryBuilder().where(ColorDao.Properties.SwatchColorId.eq(dbColor.getId())).list().isEmpty() && dbColor.getColorHarmonies().size() == 0) {
                    dbColor.getName();
                    swatchImportReportModel.infos.add("Delete color " + dbColor.getName());
                    dbColor.delete();
                } else {
                    dbColor.getName();
                    swatchImportReportModel.infos.add("Disable color " + dbColor.getName());
                    ColorcatchApplication.getDaoSession().getSwatchColorDao().updateInTx(dbColor);
                }
            }

            // Pages that ended up with no color links are deleted.
            for (SwatchPage page2 : (List<SwatchPage>) swatch.getSwatchPages()) {
                if (page2.getColorLinks().isEmpty()) {
                    page2.delete();
                    swatchImportReportModel.infos.add("Delete SwatchPage " + page2.getPageNumber());
                }
            }
            // The swatch read its page list before this import wrote any page; the next read reloads it.
            swatch.resetSwatchPages();

            // Commits every write made since the transaction began.
            ColorcatchApplication.getDaoSession().getDatabase().setTransactionSuccessful();
            ColorcatchApplication.getDaoSession().getDatabase().endTransaction();
            swatchImportReportModel.success = true;
            // The report carries the swatch only on success.
            swatchImportReportModel.swatch = swatch;
            swatch.getName();
            new Date().getTime();
            date.getTime();
            return swatchImportReportModel;

            } catch (RuntimeException e) {
                ColorcatchApplication.getDaoSession().getDatabase().endTransaction();
                throw e;
            }
        } else {
            swatchImportReportModel.success = false;
            swatchImportReportModel.errors.add("Empty file");
            return swatchImportReportModel;
        }
    }
}
