/*
 * Holds the app's process-wide state and constant tables as static fields of the Application
 * subclass, with no methods of its own, so other classes of the package reach them directly and
 * all share one copy. The final tables are built once, in declaration order, when the class is
 * first initialized. They cover the menu tree, the toolbar command map, unit factors, built-in
 * number formats, palettes, file filters and the function definition tables. Later alias fields
 * reuse those same objects under a second name. The non-final fields start at Java defaults or the
 * values given here, are filled in at run time, and live as long as the process rather than any
 * one Activity. Helper objects such as the selection, frame and undo records are single final
 * instances whose contents change while the references stay fixed.
 */
package uk.solveza.spreadce;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

/**
 * Extends Application but declares no callbacks; the class serves only as the holder of the
 * statics. The first read of any non-constant static field runs the whole static initialization,
 * which builds every table, pen and model and the Handler. Reading a compile-time constant such as
 * sColorSelected does not, because javac inlines its value.
 */
public class Global extends Application {

    /**
     * Starts false when the class is initialized; statics keep their values when an Activity is
     * re-created but return to these initial values when the process starts anew.
     */
    static boolean sInitialized = false;
    /**
     * No initializer, so false until some code sets it; like sInitialized it lasts for the life of
     * the process.
     */
    static boolean sDirtyFlag;
    /**
     * Scale factors, 0.0 until assigned. In double arithmetic a division by either one before then
     * gives Infinity or NaN instead of throwing, so a missing assignment shows up as odd sizes,
     * not as an exception.
     */
    static double sScaleX, sScaleY;
    /**
     * Also 0.0 until assigned; no value here is derived from the scale pair above.
     */
    static double sDefaultWidth, sDefaultHeight;

    /**
     * Eight free text slots, null until assigned. Concatenating one before then yields the text
     * "null", and calling a method on it throws NullPointerException.
     */
    static String sText0, sText1, sText2, sText3, sText4, sText5, sText6, sText7;

    /**
     * Labels that are null until filled in at run time. Unlike the menu labels further down, which
     * take element 0 of their MenuStrings arrays at class load, none of these gets a value here.
     */
    static String sLabelSum, sLabelAverage, sLabelCount;
    static String sLabelMin, sLabelMax, sLabelStdDev, sLabelMedian, sLabelMode;
    static String sLabelRange, sLabelProduct, sLabelTotal;
    static String sLabelDefault, sLabelUntitled, sLabelNone, sLabelBlank;
    static String sLabelError, sLabelWarning, sLabelInfo, sLabelHint, sLabelNote;

    static Random sRandom;
    static int sCurrentIndex;

    /**
     * Separator characters, the char value 0 until assigned, since a char field defaults to that.
     * A comparison against an unset separator matches only that character.
     */
    static char sDateSeparator, sTimeSeparator, sDecimalSeparator, sGroupSeparator;
    static String sLocaleCode;
    /**
     * Starts at 0. The locale fields are set at run time, and no table here is computed from them
     * at class load. Changing them later therefore does not rebuild sMenuItems, which was built
     * once from element 0 of each label array.
     */
    static int sLocaleIndex;
    /** The list separator of formulas and CSV files: ',' where the decimal separator is '.', else ';'. */
    static char sListSeparator;

    /**
     * Twenty-one codes, index-aligned with sLanguageNamesList: position 0 pairs "EN" with
     * "English", position 6 "DE" with "Deutsch", and position 20 "TU" with "Türkçe". A language
     * added at one position of one array needs the same position in the other.
     */
    static final String[] sLanguageIds = new String[]{"EN", "BP", "CS", "CT", "CZ", "DA", "DE", "ES", "FI", "FR", "HU", "IT", "JA", "KO", "NL", "NO", "PL", "RM", "RU", "SV", "TU"};
    /**
     * Each name is written in its own script. javac decodes string literals with the source
     * encoding, so the file has to be compiled as UTF-8 for these characters to come through
     * intact.
     */
    static final String[] sLanguageNamesList = {"English", "Português do Brasil", "中国简化", "中國傳統", "Česky", "Dansk", "Deutsch", "Espanol", "Suomi", "Français", "Magyar", "Italiano", "日本の", "한국인", "Nederlands", "Norsk", "Polski", "Român", "Русский", "Svenska", "Türkçe"};

    /**
     * Filled at run time, unlike the two final arrays above. It is null until then, so reading its
     * length early throws NullPointerException; sLanguageCodes below behaves the same.
     */
    static String[] sLanguageNames;
    static String[] sLanguageCodes;

    /**
     * Twenty-one byte values, each between 0 and 21, and every value in that range except 10
     * occurs exactly once. All are below 128, so widening a Java signed byte to int leaves them
     * unchanged.
     */
    final static byte[] sShapeTypeMap = new byte[]{0, 1, 2, 3, 4, 5, 9, 19, 7, 8, 11, 12, 13, 14, 6, 15, 16, 17, 18, 20, 21};

    /**
     * Six view ids, as many as the top-level entries of sMenuItems; both arrays begin with the
     * file, edit, insert and format items in that order.
     */
    final static int[] sMenuResIds = new int[]{R.id.view_menu_file, R.id.view_menu_edit, R.id.view_menu_insert, R.id.view_menu_format, R.id.view_menu_language, R.id.view_status_bar_sum};
    /**
     * Menu tree built once from element 0 of each MenuStrings label array. Each entry passes a
     * label or null, a drawable id or 0, a command number, and a child array: null for plain
     * commands, empty for Recent, Window and 0x1f4. Entries (null, 0, 0, null) sit between text
     * groups, and (null, 0, -1, null) split the AutoShapes icon lists into equal rows. In each
     * grid the number is base + row + rows × column. Basic Shapes has four rows from 0xd1, so row
     * 1, column 2 is 0xd1 + 1 + 8 = 0xda, the hexagon.
     */
    final static MenuEntry[] sMenuItems = new MenuEntry[]{
            new MenuEntry(MenuStrings.fileLabels[0], 0, 0x65, new MenuEntry[]{
                    new MenuEntry(MenuStrings.newLabels[0], 0, 0x6e, null),
                    new MenuEntry(MenuStrings.openLabels[0], 0, 0x6f, null),
                    new MenuEntry(MenuStrings.recentLabels[0], 0, 0x70, new MenuEntry[0]),
                    new MenuEntry(MenuStrings.closeLabels[0], 0, 0x71, null),
                    new MenuEntry(MenuStrings.saveLabels[0], 0, 0x72, null),
                    new MenuEntry(MenuStrings.saveAsLabels[0], 0, 0x73, null),
                    new MenuEntry(MenuStrings.windowLabels[0], 0, 0x74, new MenuEntry[0]),
                    new MenuEntry(null, 0, 0, null),
                    new MenuEntry(MenuStrings.exitLabels[0], 0, 0x81, null)
            }),
            new MenuEntry(MenuStrings.editLabels[0], 0, 0x66, new MenuEntry[]{
                    new MenuEntry(MenuStrings.undoLabels[0], 0, 0x82, null),
                    new MenuEntry(null, 0, 0, null),
                    new MenuEntry(MenuStrings.cutLabels[0], 0, 0x83, null),
                    new MenuEntry(MenuStrings.copyLabels[0], 0, 0x84, null),
                    new MenuEntry(MenuStrings.pasteLabels[0], 0, 0x85, null),
                    new MenuEntry(MenuStrings.pasteSpecialLabels[0], 0, 0x86, null),
                    new MenuEntry(null, 0, 0, null),
                    new MenuEntry(MenuStrings.fillLabels[0], 0, 0x87, new MenuEntry[]{
                            new MenuEntry(MenuStrings.downLabels[0], 0, 0x88, null),
                            new MenuEntry(MenuStrings.rightLabels[0], 0, 0x89, null),
                            new MenuEntry(MenuStrings.upLabels[0], 0, 0x8a, null),
                            new MenuEntry(MenuStrings.leftLabels[0], 0, 0x8b, null),
                            new MenuEntry(MenuStrings.seriesLabels[0], 0, 0x8c, null)
                    }),
                    new MenuEntry(MenuStrings.clearLabels[0], 0, 0x8d, new MenuEntry[]{
                            new MenuEntry(MenuStrings.allLabels[0], 0, 0x8e, null),
                            new MenuEntry(MenuStrings.formatsLabels[0], 0, 0x8f, null),
                            new MenuEntry(MenuStrings.contentsLabels[0], 0, 0x90, null),
                            new MenuEntry(MenuStrings.commentsLabels[0], 0, 0x91, null)
                    }),
                    new MenuEntry(MenuStrings.deleteEllipsisLabels[0], 0, 0x92, null),
                    new MenuEntry(MenuStrings.deleteSheetLabels[0], 0, 0x93, null),
                    new MenuEntry(MenuStrings.moveOrCopySheetLabels[0], 0, 0x94, null),
                    new MenuEntry(null, 0, 0, null),
                    new MenuEntry(MenuStrings.findLabels[0], 0, 0x95, null),
                    new MenuEntry(MenuStrings.replaceLabels[0], 0, 0x96, null),
                    new MenuEntry(MenuStrings.goToLabels[0], 0, 0x97, null)
            }),
            new MenuEntry(MenuStrings.insertLabels[0], 0, 0x67, new MenuEntry[]{
                    new MenuEntry(MenuStrings.cellsEllipsisLabels[0], 0, 0xa0, null),
                    new MenuEntry(MenuStrings.rowsLabels[0], 0, 0xa1, null),
                    new MenuEntry(MenuStrings.columnsLabels[0], 0, 0xa2, null),
                    new MenuEntry(MenuStrings.worksheetLabels[0], 0, 0xa3, null),
                    new MenuEntry(MenuStrings.chartLabels[0], 0, 0xa4, new MenuEntry[]{
                            new MenuEntry(MenuStrings.sheetLabels[0], 0, 0xa5, null),
                            new MenuEntry(MenuStrings.objectLabels[0], 0, 0xa6, null)
                    }),
                    new MenuEntry(MenuStrings.macroSheetLabels[0], 0, 0xa7, null),
                    new MenuEntry(null, 0, 0, null),
                    new MenuEntry(MenuStrings.functionEllipsisLabels[0], 0, 0xa8, null),
                    new MenuEntry(MenuStrings.nameLabels[0], 0, 0xa9, new MenuEntry[]{
                            new MenuEntry(MenuStrings.defineLabels[0], 0, 0xaa, null),
                            new MenuEntry(MenuStrings.pasteEllipsisLabels[0], 0, 0xab, null)
                    }),
                    new MenuEntry(MenuStrings.commentLabels[0], 0, 0xac, null),
                    new MenuEntry(null, 0, 0, null),
                    new MenuEntry(MenuStrings.controlLabels[0], 0, 0xaf, new MenuEntry[]{
                            new MenuEntry(MenuStrings.labelLabels[0], 0, 0xb0, null),
                            new MenuEntry(MenuStrings.groupBoxLabels[0], 0, 0xb1, null),
                            new MenuEntry(MenuStrings.commandButtonLabels[0], 0, 0xb2, null),
                            new MenuEntry(MenuStrings.checkBoxLabels[0], 0, 0xb3, null),
                            new MenuEntry(MenuStrings.optionButtonLabels[0], 0, 0xb4, null),
                            new MenuEntry(MenuStrings.listBoxLabels[0], 0, 0xb5, null),
                            new MenuEntry(MenuStrings.comboBoxLabels[0], 0, 0xb6, null),
                            new MenuEntry(MenuStrings.scrollBarLabels[0], 0, 0xb7, null),
                            new MenuEntry(MenuStrings.spinControlLabels[0], 0, 0xb8, null)
                    }),
                    new MenuEntry(MenuStrings.drawingLabels[0], 0, 0xb9, new MenuEntry[]{
                            new MenuEntry(MenuStrings.lineLabels[0], 0, 0xba, null),
                            new MenuEntry(MenuStrings.rectangleLabels[0], 0, 0xbb, null),
                            new MenuEntry(MenuStrings.ovalLabels[0], 0, 0xbc, null),
                            new MenuEntry(MenuStrings.textBoxLabels[0], 0, 0xbd, null),
                            new MenuEntry(MenuStrings.autoShapesLabels[0], 0, 0xbe, new MenuEntry[]{
                                    new MenuEntry(MenuStrings.linesLabels[0], 0, 0xbf, new MenuEntry[]{
                                            new MenuEntry(null, R.drawable.ic_insertlinea, 0xc0, null),
                                            new MenuEntry(null, R.drawable.ic_insertcurve, 0xc3, null),
                                            new MenuEntry(null, 0, -1, null),
                                            new MenuEntry(null, R.drawable.ic_insertarrow, 0xc1, null),
                                            new MenuEntry(null, R.drawable.ic_insertfreeform, 0xc4, null),
                                            new MenuEntry(null, 0, -1, null),
                                            new MenuEntry(null, R.drawable.ic_insertdoublearrow, 0xc2, null),
                                            new MenuEntry(null, R.drawable.ic_insertscribble, 0xc5, null)
                                    }),
                                    new MenuEntry(MenuStrings.connectorsLabels[0], 0, 0xc6, new MenuEntry[]{
                                            new MenuEntry(null, R.drawable.ic_insertstraight, 0xc7, null),
                                            new MenuEntry(null, R.drawable.ic_insertelbow, 0xca, null),
                                            new MenuEntry(null, R.drawable.ic_insertcurved, 0xcd, null),
                                            new MenuEntry(null, 0, -1, null),
                                            new MenuEntry(null, R.drawable.ic_insertstraightarrow, 0xc8, null),
                                            new MenuEntry(null, R.drawable.ic_insertelbowarrow, 0xcb, null),
                                            new MenuEntry(null, R.drawable.ic_insertcurvedarrow, 0xce, null),
                                            new MenuEntry(null, 0, -1, null),
                                            new MenuEntry(null, R.drawable.ic_insertstraightdoublearrow, 0xc9, null),
                                            new MenuEntry(null, R.drawable.ic_insertelbowdoublearrow, 0xcc, null),
                                            new MenuEntry(null, R.drawable.ic_insertcurveddoublearrow, 0xcf, null)
                                    }),
                                    new MenuEntry(MenuStrings.basicShapesLabels[0], 0, 0xd0, new MenuEntry[]{
                                            new MenuEntry(null, R.drawable.ic_insertrectanglea, 0xd1, null),
                                            new MenuEntry(null, R.drawable.ic_insertroundedrectangle, 0xd5, null),
                                            new MenuEntry(null, R.drawable.ic_insertovala, 0xd9, null),
                                            new MenuEntry(null, R.drawable.ic_insertcan, 0xdd, null),
                                            new MenuEntry(null, R.drawable.ic_insertsmileyface, 0xe1, null),
                                            new MenuEntry(null, R.drawable.ic_insertheart, 0xe5, null),
                                            new MenuEntry(null, R.drawable.ic_insertarc, 0xe9, null),
                                            new MenuEntry(null, R.drawable.ic_insertleftbracket, 0xed, null),
                                            new MenuEntry(null, 0, -1, null),
                                            new MenuEntry(null, R.drawable.ic_insertparallelogram, 0xd2, null),
                                            new MenuEntry(null, R.drawable.ic_insertoctagon, 0xd6, null),
                                            new MenuEntry(null, R.drawable.ic_inserthexagon, 0xda, null),
                                            new MenuEntry(null, R.drawable.ic_insertcube, 0xde, null),
                                            new MenuEntry(null, R.drawable.ic_insertdonut, 0xe2, null),
                                            new MenuEntry(null, R.drawable.ic_insertlightningbolt, 0xe6, null),
                                            new MenuEntry(null, R.drawable.ic_insertdoublebracket, 0xea, null),
                                            new MenuEntry(null, R.drawable.ic_insertrightbracket, 0xee, null),
                                            new MenuEntry(null, 0, -1, null),
                                            new MenuEntry(null, R.drawable.ic_inserttrapezoid, 0xd3, null),
                                            new MenuEntry(null, R.drawable.ic_insertisoscelestriangle, 0xd7, null),
                                            new MenuEntry(null, R.drawable.ic_insertcross, 0xdb, null),
                                            new MenuEntry(null, R.drawable.ic_insertbevel, 0xdf, null),
                                            new MenuEntry(null, R.drawable.ic_insertnosymbol, 0xe3, null),
                                            new MenuEntry(null, R.drawable.ic_insertsun, 0xe7, null),
                                            new MenuEntry(null, R.drawable.ic_insertdoublebrace, 0xeb, null),
                                            new MenuEntry(null, R.drawable.ic_insertleftbrace, 0xef, null),
                                            new MenuEntry(null, 0, -1, null),
                                            new MenuEntry(null, R.drawable.ic_insertdiamond, 0xd4, null),
                                            new MenuEntry(null, R.drawable.ic_insertrighttriangle, 0xd8, null),
                                            new MenuEntry(null, R.drawable.ic_insertregularpentagon, 0xdc, null),
                                            new MenuEntry(null, R.drawable.ic_insertfoldedcorner, 0xe0, null),
                                            new MenuEntry(null, R.drawable.ic_insertblockarc, 0xe4, null),
                                            new MenuEntry(null, R.drawable.ic_insertmoon, 0xe8, null),
                                            new MenuEntry(null, R.drawable.ic_insertplaque, 0xec, null),
                                            new MenuEntry(null, R.drawable.ic_insertrightbrace, 0xf0, null)
                                    }),
                                    new MenuEntry(MenuStrings.blockArrowsLabels[0], 0, 0xf1, new MenuEntry[]{
                                            new MenuEntry(null, R.drawable.ic_insertrightarrow, 0xf2, null),
                                            new MenuEntry(null, R.drawable.ic_insertleftrightarrow, 0xf6, null),
                                            new MenuEntry(null, R.drawable.ic_insertbentarrow, 0xfa, null),
                                            new MenuEntry(null, R.drawable.ic_insertcurvedrightarrow, 0xfe, null),
                                            new MenuEntry(null, R.drawable.ic_insertstripedrightarrow, 0x102, null),
                                            new MenuEntry(null, R.drawable.ic_insertrightarrowcallout, 0x106, null),
                                            new MenuEntry(null, R.drawable.ic_insertleftrightarrowcallout, 0x10a, null),
                                            new MenuEntry(null, 0, -1, null),
                                            new MenuEntry(null, R.drawable.ic_insertleftarrow, 0xf3, null),
                                            new MenuEntry(null, R.drawable.ic_insertupdownarrow, 0xf7, null),
                                            new MenuEntry(null, R.drawable.ic_insertuturnarrow, 0xfb, null),
                                            new MenuEntry(null, R.drawable.ic_insertcurvedleftarrow, 0xff, null),
                                            new MenuEntry(null, R.drawable.ic_insertnotchedrightarrow, 0x103, null),
                                            new MenuEntry(null, R.drawable.ic_insertleftarrowcallout, 0x107, null),
                                            new MenuEntry(null, R.drawable.ic_insertupdownarrowcallout, 0x10b, null),
                                            new MenuEntry(null, 0, -1, null),
                                            new MenuEntry(null, R.drawable.ic_insertuparrow, 0xf4, null),
                                            new MenuEntry(null, R.drawable.ic_insertquadarrow, 0xf8, null),
                                            new MenuEntry(null, R.drawable.ic_insertleftuparrow, 0xfc, null),
                                            new MenuEntry(null, R.drawable.ic_insertcurveduparrow, 0x100, null),
                                            new MenuEntry(null, R.drawable.ic_insertpentagon, 0x104, null),
                                            new MenuEntry(null, R.drawable.ic_insertuparrowcallout, 0x108, null),
                                            new MenuEntry(null, R.drawable.ic_insertquadarrowcallout, 0x10c, null),
                                            new MenuEntry(null, 0, -1, null),
                                            new MenuEntry(null, R.drawable.ic_insertdownarrow, 0xf5, null),
                                            new MenuEntry(null, R.drawable.ic_insertleftrightuparrow, 0xf9, null),
                                            new MenuEntry(null, R.drawable.ic_insertbentuparrow, 0xfd, null),
                                            new MenuEntry(null, R.drawable.ic_insertcurveddownarrow, 0x101, null),
                                            new MenuEntry(null, R.drawable.ic_insertchevron, 0x105, null),
                                            new MenuEntry(null, R.drawable.ic_insertdownarrowcallout, 0x109, null),
                                            new MenuEntry(null, R.drawable.ic_insertcirculararrow, 0x10d, null)
                                    }),
                                    new MenuEntry(MenuStrings.flowchartLabels[0], 0, 0x10e, new MenuEntry[]{
                                            new MenuEntry(null, R.drawable.ic_insertprocess, 0x10f, null),
                                            new MenuEntry(null, R.drawable.ic_insertpredefinedprocess, 0x113, null),
                                            new MenuEntry(null, R.drawable.ic_insertterminator, 0x117, null),
                                            new MenuEntry(null, R.drawable.ic_insertconnector, 0x11b, null),
                                            new MenuEntry(null, R.drawable.ic_insertsummingjunction, 0x11f, null),
                                            new MenuEntry(null, R.drawable.ic_insertextract, 0x123, null),
                                            new MenuEntry(null, R.drawable.ic_insertsequentialaccessstorage, 0x127, null),
                                            new MenuEntry(null, 0, -1, null),
                                            new MenuEntry(null, R.drawable.ic_insertalternateprocess, 0x110, null),
                                            new MenuEntry(null, R.drawable.ic_insertinternalstorage, 0x114, null),
                                            new MenuEntry(null, R.drawable.ic_insertpreparation, 0x118, null),
                                            new MenuEntry(null, R.drawable.ic_insertoffpageconnector, 0x11c, null),
                                            new MenuEntry(null, R.drawable.ic_insertor, 0x120, null),
                                            new MenuEntry(null, R.drawable.ic_insertmerge, 0x124, null),
                                            new MenuEntry(null, R.drawable.ic_insertmagneticdisk, 0x128, null),
                                            new MenuEntry(null, 0, -1, null),
                                            new MenuEntry(null, R.drawable.ic_insertdecision, 0x111, null),
                                            new MenuEntry(null, R.drawable.ic_insertdocument, 0x115, null),
                                            new MenuEntry(null, R.drawable.ic_insertmanualinput, 0x119, null),
                                            new MenuEntry(null, R.drawable.ic_insertcard, 0x11d, null),
                                            new MenuEntry(null, R.drawable.ic_insertcollate, 0x121, null),
                                            new MenuEntry(null, R.drawable.ic_insertstoreddata, 0x125, null),
                                            new MenuEntry(null, R.drawable.ic_insertdirectaccessstorage, 0x129, null),
                                            new MenuEntry(null, 0, -1, null),
                                            new MenuEntry(null, R.drawable.ic_insertdata, 0x112, null),
                                            new MenuEntry(null, R.drawable.ic_insertmultidocument, 0x116, null),
                                            new MenuEntry(null, R.drawable.ic_insertmanualoperation, 0x11a, null),
                                            new MenuEntry(null, R.drawable.ic_insertpunchedtape, 0x11e, null),
                                            new MenuEntry(null, R.drawable.ic_insertsort, 0x122, null),
                                            new MenuEntry(null, R.drawable.ic_insertdelay, 0x126, null),
                                            new MenuEntry(null, R.drawable.ic_insertdisplay, 0x12a, null)
                                    }),
                                    new MenuEntry(MenuStrings.starsAndBannersLabels[0], 0, 0x12b, new MenuEntry[]{
                                            new MenuEntry(null, R.drawable.ic_insertexplosion1, 0x12c, null),
                                            new MenuEntry(null, R.drawable.ic_insert8pointstar, 0x130, null),
                                            new MenuEntry(null, R.drawable.ic_insertupribbon, 0x134, null),
                                            new MenuEntry(null, R.drawable.ic_insertverticalscroll, 0x138, null),
                                            new MenuEntry(null, 0, -1, null),
                                            new MenuEntry(null, R.drawable.ic_insertexplosion2, 0x12d, null),
                                            new MenuEntry(null, R.drawable.ic_insert16pointstar, 0x131, null),
                                            new MenuEntry(null, R.drawable.ic_insertdownribbon, 0x135, null),
                                            new MenuEntry(null, R.drawable.ic_inserthorizontalscroll, 0x139, null),
                                            new MenuEntry(null, 0, -1, null),
                                            new MenuEntry(null, R.drawable.ic_insert4pointstar, 0x12e, null),
                                            new MenuEntry(null, R.drawable.ic_insert24pointstar, 0x132, null),
                                            new MenuEntry(null, R.drawable.ic_insertcurvedupribbon, 0x136, null),
                                            new MenuEntry(null, R.drawable.ic_insertwave, 0x13a, null),
                                            new MenuEntry(null, 0, -1, null),
                                            new MenuEntry(null, R.drawable.ic_insert5pointstar, 0x12f, null),
                                            new MenuEntry(null, R.drawable.ic_insert32pointstar, 0x133, null),
                                            new MenuEntry(null, R.drawable.ic_insertcurveddownribbon, 0x137, null),
                                            new MenuEntry(null, R.drawable.ic_insertdoublewave, 0x13b, null)
                                    }),
                                    new MenuEntry(MenuStrings.calloutsLabels[0], 0, 0x13c, new MenuEntry[]{
                                            new MenuEntry(null, R.drawable.ic_insertrectangularcallout, 0x13d, null),
                                            new MenuEntry(null, R.drawable.ic_insertlinecallout1, 0x141, null),
                                            new MenuEntry(null, R.drawable.ic_insertlinecallout1accentbar, 0x145, null),
                                            new MenuEntry(null, R.drawable.ic_insertlinecallout1noborder, 0x149, null),
                                            new MenuEntry(null, R.drawable.ic_insertlinecallout1borderandaccentbar, 0x14d, null),
                                            new MenuEntry(null, 0, -1, null),
                                            new MenuEntry(null, R.drawable.ic_insertroundedrectangularcallout, 0x13e, null),
                                            new MenuEntry(null, R.drawable.ic_insertlinecallout2, 0x142, null),
                                            new MenuEntry(null, R.drawable.ic_insertlinecallout2accentbar, 0x146, null),
                                            new MenuEntry(null, R.drawable.ic_insertlinecallout2noborder, 0x14a, null),
                                            new MenuEntry(null, R.drawable.ic_insertlinecallout2borderandaccentbar, 0x14e, null),
                                            new MenuEntry(null, 0, -1, null),
                                            new MenuEntry(null, R.drawable.ic_insertovalcallout, 0x13f, null),
                                            new MenuEntry(null, R.drawable.ic_insertlinecallout3, 0x143, null),
                                            new MenuEntry(null, R.drawable.ic_insertlinecallout3accentbar, 0x147, null),
                                            new MenuEntry(null, R.drawable.ic_insertlinecallout3noborder, 0x14b, null),
                                            new MenuEntry(null, R.drawable.ic_insertlinecallout3borderandaccentbar, 0x14f, null),
                                            new MenuEntry(null, 0, -1, null),
                                            new MenuEntry(null, R.drawable.ic_insertcloudcallout, 0x140, null),
                                            new MenuEntry(null, R.drawable.ic_insertlinecallout4, 0x144, null),
                                            new MenuEntry(null, R.drawable.ic_insertlinecallout4accentbar, 0x148, null),
                                            new MenuEntry(null, R.drawable.ic_insertlinecallout4noborder, 0x14c, null),
                                            new MenuEntry(null, R.drawable.ic_insertlinecallout4borderandaccentbar, 0x150, null)
                                    })
                            })
                    }),
                    new MenuEntry(MenuStrings.hyperlinkEllipsisLabels[0], 0, 0x151, null)
            }),
            new MenuEntry(MenuStrings.formatLabels[0], 0, 0x68, new MenuEntry[]{
                    new MenuEntry(MenuStrings.cellsFormatEllipsisLabels[0], 0, 0x186, null),
                    new MenuEntry(MenuStrings.rowLabels[0], 0, 0x187, new MenuEntry[]{
                            new MenuEntry(MenuStrings.heightEllipsisLabels[0], 0, 0x188, null),
                            new MenuEntry(MenuStrings.autoFitLabels[0], 0, 0x189, null),
                            new MenuEntry(MenuStrings.hideLabels[0], 0, 0x18a, null),
                            new MenuEntry(MenuStrings.unhideLabels[0], 0, 0x18b, null)
                    }),
                    new MenuEntry(MenuStrings.columnLabels[0], 0, 0x18c, new MenuEntry[]{
                            new MenuEntry(MenuStrings.widthEllipsisLabels[0], 0, 0x18d, null),
                            new MenuEntry(MenuStrings.autoFitSelectionLabels[0], 0, 0x18e, null),
                            new MenuEntry(MenuStrings.hideColumnLabels[0], 0, 0x18f, null),
                            new MenuEntry(MenuStrings.unhideColumnLabels[0], 0, 0x190, null),
                            new MenuEntry(MenuStrings.standardWidthEllipsisLabels[0], 0, 0x191, null)
                    }),
                    new MenuEntry(MenuStrings.sheetTabLabels[0], 0, 0x192, new MenuEntry[]{
                            new MenuEntry(MenuStrings.renameEllipsisLabels[0], 0, 0x193, null),
                            new MenuEntry(MenuStrings.hideSheetLabels[0], 0, 0x194, null),
                            new MenuEntry(MenuStrings.unhideSheetEllipsisLabels[0], 0, 0x195, null),
                            new MenuEntry(MenuStrings.gridlinesLabels[0], 0, 0x196, null),
                            new MenuEntry(MenuStrings.headingsLabels[0], 0, 0x197, null),
                            new MenuEntry(MenuStrings.zeroValuesLabels[0], 0, 0x198, null),
                            new MenuEntry(MenuStrings.zoomLabels[0], 0, 0x199, new MenuEntry[]{
                                    new MenuEntry(MenuStrings.zoom200Labels[0], 0, 0x19a, null),
                                    new MenuEntry(MenuStrings.zoom150Labels[0], 0, 0x19b, null),
                                    new MenuEntry(MenuStrings.zoom100Labels[0], 0, 0x19c, null),
                                    new MenuEntry(MenuStrings.zoom75Labels[0], 0, 0x19d, null),
                                    new MenuEntry(MenuStrings.fitSelectionLabels[0], 0, 0x19e, null),
                                    new MenuEntry(MenuStrings.customLabels[0], 0, 0x19f, null)}),
                            new MenuEntry(MenuStrings.protectEllipsisLabels[0], 0, 0x1a0, null),
                            new MenuEntry(MenuStrings.formulasLabels[0], 0, 0x1a1, null),
                            new MenuEntry(MenuStrings.tabColorEllipsisLabels[0], 0, 0x1a2, null)
                    }),
                    new MenuEntry(MenuStrings.fileMenuAltLabels[0], 0, 0x1a3, new MenuEntry[]{
                            new MenuEntry(MenuStrings.verticalScrollBarLabels[0], 0, 0x1a4, null),
                            new MenuEntry(MenuStrings.horizontalScrollBarLabels[0], 0, 0x1a5, null),
                            new MenuEntry(MenuStrings.sheetTabsLabels[0], 0, 0x1a6, null)
                    }),
                    new MenuEntry(MenuStrings.programLabels[0], 0, 0x1a7, new MenuEntry[]{
                            new MenuEntry(MenuStrings.toolbarsLabels[0], 0, 0x1a8, new MenuEntry[]{
                                    new MenuEntry(MenuStrings.standardLabels[0], 0, 0x1a9, null),
                                    new MenuEntry(MenuStrings.formattingLabels[0], 0, 0x1aa, null),
                                    new MenuEntry(MenuStrings.entryLabels[0], 0, 0x1ab, null)
                            }),
                            new MenuEntry(MenuStrings.formulaBarLabels[0], 0, 0x1ac, null),
                            new MenuEntry(MenuStrings.statusBarLabels[0], 0, 0x1ad, null),
                            new MenuEntry(MenuStrings.fullScreenLabels[0], 0, 0x1ae, null)
                    }),
                    new MenuEntry(MenuStrings.conditionalEllipsisLabels[0], 0, 0x1af, null),
                    new MenuEntry(null, 0, 0, null),
                    new MenuEntry(MenuStrings.freezePanesLabels[0], 0, 0x1b0, null),
                    new MenuEntry(null, 0, 0, null),
                    new MenuEntry(MenuStrings.dataLabels[0], 0, 0x1b1, new MenuEntry[]{
                            new MenuEntry(MenuStrings.sortEllipsisLabels[0], 0, 0x1b2, null),
                            new MenuEntry(MenuStrings.filterLabels[0], 0, 0x1b3, new MenuEntry[]{
                                    new MenuEntry(MenuStrings.autoFilterLabels[0], 0, 0x1b4, null),
                                    new MenuEntry(MenuStrings.showAllLabels[0], 0, 0x1b5, null),
                                    new MenuEntry(MenuStrings.advancedFilterEllipsisLabels[0], 0, 0x1b6, null)
                            }),
                            new MenuEntry(MenuStrings.formEllipsisLabels[0], 0, 0x1b7, null),
                            new MenuEntry(MenuStrings.validationEllipsisLabels[0], 0, 0x1b8, null),
                            new MenuEntry(MenuStrings.textToColumnsEllipsisLabels[0], 0, 0x1b9, null),
                            new MenuEntry(MenuStrings.goalSeekEllipsisLabels[0], 0, 0x1ba, null)
                    })
            }),
            new MenuEntry("", 0, 0x1f4, new MenuEntry[0]),
            new MenuEntry("", 0, 0x258, new MenuEntry[]{
                    new MenuEntry(MenuStrings.subtotalFunctionNames[0][0], 0, 0x259, null),
                    new MenuEntry(MenuStrings.subtotalFunctionNames[0][1], 0, 0x25a, null),
                    new MenuEntry(MenuStrings.subtotalFunctionNames[0][2], 0, 0x25b, null),
                    new MenuEntry(MenuStrings.subtotalFunctionNames[0][3], 0, 0x25c, null),
                    new MenuEntry(MenuStrings.subtotalFunctionNames[0][4], 0, 0x25d, null),
                    new MenuEntry(MenuStrings.subtotalFunctionNames[0][5], 0, 0x25e, null),
                    new MenuEntry(MenuStrings.subtotalFunctionNames[0][6], 0, 0x25f, null)
            })
    };

    /**
     * Seventeen drawables, ic_pattrn02 through ic_pattrn18, in ascending order; sBitmapCache below
     * has the same length.
     */
    static final int[] sPatternResIds = {R.drawable.ic_pattrn02, R.drawable.ic_pattrn03, R.drawable.ic_pattrn04, R.drawable.ic_pattrn05, R.drawable.ic_pattrn06, R.drawable.ic_pattrn07, R.drawable.ic_pattrn08, R.drawable.ic_pattrn09, R.drawable.ic_pattrn10, R.drawable.ic_pattrn11, R.drawable.ic_pattrn12, R.drawable.ic_pattrn13, R.drawable.ic_pattrn14, R.drawable.ic_pattrn15, R.drawable.ic_pattrn16, R.drawable.ic_pattrn17, R.drawable.ic_pattrn18};
    /**
     * Seventeen slots, all null at class load. The final keyword fixes only the array reference,
     * so an element stored here stays until it is overwritten.
     */
    static final Bitmap[] sBitmapCache = new Bitmap[17];

    /**
     * Twenty buttons, each a view id, a command number and true. The numbers match sMenuItems: New
     * 0x6e, Open 0x6f, Save 0x72, Undo 0x82, Cut, Copy and Paste 0x83 to 0x85, and Paste Function
     * 0xa8 repeat the numbers of those menu items. A button and its menu item therefore carry the
     * same command. AutoSum 0x185 and the run 0x1bb to 0x1c5, bold through newline, appear in no
     * menu entry.
     */
    final static ToolbarButton[] sToolbarButtons = new ToolbarButton[]{
            new ToolbarButton(R.id.toolbar_new, 0x6e, true),
            new ToolbarButton(R.id.toolbar_open, 0x6f, true),
            new ToolbarButton(R.id.toolbar_save, 0x72, true),
            new ToolbarButton(R.id.toolbar_cut, 0x83, true),
            new ToolbarButton(R.id.toolbar_copy, 0x84, true),
            new ToolbarButton(R.id.toolbar_paste, 0x85, true),
            new ToolbarButton(R.id.toolbar_undo, 0x82, true),
            new ToolbarButton(R.id.toolbar_autosum, 0x185, true),
            new ToolbarButton(R.id.toolbar_paste_function, 0xa8, true),
            new ToolbarButton(R.id.toolbar_bold, 0x1bb, true),
            new ToolbarButton(R.id.toolbar_italic, 0x1bc, true),
            new ToolbarButton(R.id.toolbar_underline, 0x1bd, true),
            new ToolbarButton(R.id.toolbar_left, 0x1be, true),
            new ToolbarButton(R.id.toolbar_center, 0x1bf, true),
            new ToolbarButton(R.id.toolbar_right, 0x1c0, true),
            new ToolbarButton(R.id.toolbar_cancel, 0x1c1, true),
            new ToolbarButton(R.id.toolbar_ok, 0x1c2, true),
            new ToolbarButton(R.id.toolbar_array, 0x1c3, true),
            new ToolbarButton(R.id.toolbar_fill, 0x1c4, true),
            new ToolbarButton(R.id.toolbar_newline, 0x1c5, true)
    };

    /**
     * Eight ascending ints from 0 to 43.
     */
    final static int[] sColumnWidths = new int[]{0, 7, 15, 23, 29, 36, 42, 43};

    /**
     * Each entry is a name, a group from 0 to 9 and a factor. Every group except 8 has one unit at
     * 1.0 (g, m, sec, Pa, N, J, HP, T, tsp), and the other units in the group are scaled against
     * it; group 8 holds C, F and K. For example, ft 0.3048 over in 0.0254 gives 12 inches per
     * foot. The names are in ascending String.compareTo order, which puts uppercase first, so "EW"
     * precedes "Eang". Inserting a new entry by that rule keeps the order.
     */
    final static UnitConversion[] sUnitDefinitions = new UnitConversion[]{

            new UnitConversion("BTU", 5, 1055.058138), // British thermal unit 
            new UnitConversion("C", 8, 1.0), // Degree Celsius 
            new UnitConversion("EJ", 5, 1E18), // Exajoule 
            new UnitConversion("EN", 4, 1E18), // Exanewton 
            new UnitConversion("EPa", 3, 1E18), // Exapascal 
            new UnitConversion("ET", 7, 1E18), // Exatesla 
            new UnitConversion("EW", 6, 1.34102E15), // Exawatt 
            new UnitConversion("EWh", 5, 3.599998206E21), // Exawatthour 
            new UnitConversion("Eang", 1, 1E08), // Exangstrom 
            new UnitConversion("Eatm", 3, 1.013249966E23), // Exaatmosphere 
            new UnitConversion("Ec", 5, 4.183991014E18), // Exacalorie-thermochemical 
            new UnitConversion("Ecal", 5, 4.186794846E18), // Exacalorie-international-table 
            new UnitConversion("Edyn", 4, 1E13), // Exadyne 
            new UnitConversion("Ee", 5, 1E11), // Exaerg 
            new UnitConversion("EeV", 5, 0.160219), // Exaelectronvolt 
            new UnitConversion("Eg", 0, 1E18), // Exagram 
            new UnitConversion("Ega", 7, 1E14), // Exagauss 
            new UnitConversion("El", 9, 2.02884136E20), // Exalitre 
            new UnitConversion("Em", 1, 1E18), // Exametre 
            new UnitConversion("EmmHg", 3, 1.333223639E20), // Examillimetres-mercury 
            new UnitConversion("Esec", 2, 1E18), // Exasecond 
            new UnitConversion("Eu", 0, 1.66053e-06), // Exaunified-atomic-mass-unit 

            new UnitConversion("F", 8, 0.5555555556), // Degree Fahrenheit 
            new UnitConversion("GJ", 5, 1E09), // Gigajoule 
            new UnitConversion("GN", 4, 1E09), // Giganewton 
            new UnitConversion("GPa", 3, 1E09), // Gigapascal 
            new UnitConversion("GT", 7, 1E09), // Gigatesla 
            new UnitConversion("GW", 6, 1.34102E06), // Gigawatt 
            new UnitConversion("GWh", 5, 3.599998206E12), // Gigawatthour 
            new UnitConversion("Gang", 1, 0.1), // Gigangstrom 
            new UnitConversion("Gatm", 3, 1.013249966E14), // Gigaatmosphere 
            new UnitConversion("Gc", 5, 4.183991014E09), // Gigacalorie-thermochemical 
            new UnitConversion("Gcal", 5, 4.186794846E09), // Gigacalorie-international-table 
            new UnitConversion("Gdyn", 4, 10000.0), // Gigadyne 
            new UnitConversion("Ge", 5, 100.0), // Gigaerg 
            new UnitConversion("GeV", 5, 1.60219e-10), // Gigaelectronvolt 
            new UnitConversion("Gg", 0, 1E09), // Gigagram 
            new UnitConversion("Gga", 7, 100000.0), // Gigagauss 
            new UnitConversion("Gl", 9, 2.02884136E11), // Gigalitre 
            new UnitConversion("Gm", 1, 1E09), // Gigametre 
            new UnitConversion("GmmHg", 3, 1.333223639E11), // Gigamillimetres-mercury 
            new UnitConversion("Gsec", 2, 1E09), // Gigasecond 
            new UnitConversion("Gu", 0, 1.66053e-15), // Gigaunified-atomic-mass-unit 

            new UnitConversion("HP", 6, 1.0), // Horsepower 
            new UnitConversion("HPh", 5, 2.684517413E06), // Horsepower-hour 

            new UnitConversion("J", 5, 1.0), // Joule 
            new UnitConversion("K", 8, 1.0), // Kelvin 
            new UnitConversion("MJ", 5, 1E06), // Megajoule 
            new UnitConversion("MN", 4, 1E06), // Meganewton 
            new UnitConversion("MPa", 3, 1E06), // Megapascal 
            new UnitConversion("MT", 7, 1E06), // Megatesla 
            new UnitConversion("MW", 6, 1341.02), // Megawatt 
            new UnitConversion("MWh", 5, 3.599998206E09), // Megawatthour 
            new UnitConversion("Mang", 1, 0.0001), // Megangstrom 
            new UnitConversion("Matm", 3, 1.013249966E11), // Megaatmosphere 
            new UnitConversion("Mc", 5, 4.183991014E06), // Megacalorie-thermochemical 
            new UnitConversion("Mcal", 5, 4.186794846E06), // Megacalorie-international-table 
            new UnitConversion("Mdyn", 4, 10.0), // Megadyne 
            new UnitConversion("Me", 5, 0.1), // Megaerg 
            new UnitConversion("MeV", 5, 1.60219e-13), // Megaelectronvolt 
            new UnitConversion("Mg", 0, 1E06), // Megagram 
            new UnitConversion("Mga", 7, 100.0), // Megagauss 
            new UnitConversion("Ml", 9, 2.02884136E08), // Megalitre 
            new UnitConversion("Mm", 1, 1E06), // Megametre 
            new UnitConversion("MmmHg", 3, 1.333223639E08), // Megamillimetres-mercury 
            new UnitConversion("Msec", 2, 1E06), // Megasecond 
            new UnitConversion("Mu", 0, 1.66053e-18), // Megaunified-atomic-mass-unit 

            new UnitConversion("N", 4, 1.0), // Newton 
            new UnitConversion("Nmi", 1, 1852.0), // Nauticalmile 

            new UnitConversion("PJ", 5, 1E15), // Petajoule 
            new UnitConversion("PN", 4, 1E15), // Petanewton 
            new UnitConversion("PPa", 3, 1E15), // Petapascal 
            new UnitConversion("PT", 7, 1E15), // Petatesla 
            new UnitConversion("PW", 6, 1.34102E12), // Petawatt 
            new UnitConversion("PWh", 5, 3.599998206E18), // Petawatthour 
            new UnitConversion("Pa", 3, 1.0), // Pascal 
            new UnitConversion("Pang", 1, 100000.0), // Petangstrom 
            new UnitConversion("Patm", 3, 1.013249966E20), // Petaatmosphere 
            new UnitConversion("Pc", 5, 4.183991014E15), // Petacalorie-thermochemical 
            new UnitConversion("Pcal", 5, 4.186794846E15), // Petacalorie-international-table 
            new UnitConversion("Pdyn", 4, 1E10), // Petadyne 
            new UnitConversion("Pe", 5, 1E08), // Petaerg 
            new UnitConversion("PeV", 5, 0.000160219), // Petaelectronvolt 
            new UnitConversion("Pg", 0, 1E15), // Petagram 
            new UnitConversion("Pga", 7, 1E11), // Petagauss 
            new UnitConversion("Pica", 1, 0.000352778), // Pica 
            new UnitConversion("Pl", 9, 2.02884136E17), // Petalitre 
            new UnitConversion("Pm", 1, 1E15), // Petametre 
            new UnitConversion("PmmHg", 3, 1.333223639E17), // Petamillimetres-mercury 
            new UnitConversion("Psec", 2, 1E15), // Petasecond 
            new UnitConversion("Pu", 0, 1.66053e-09), // Petaunified-atomic-mass-unit 

            new UnitConversion("T", 7, 1.0), // Tesla 
            new UnitConversion("TJ", 5, 1E12), // Terajoule 
            new UnitConversion("TN", 4, 1E12), // Teranewton 
            new UnitConversion("TPa", 3, 1E12), // Terapascal 
            new UnitConversion("TT", 7, 1E12), // Teratesla 
            new UnitConversion("TW", 6, 1.34102E09), // Terawatt 
            new UnitConversion("TWh", 5, 3.599998206E15), // Terawatthour 
            new UnitConversion("Tang", 1, 100.0), // Terangstrom 
            new UnitConversion("Tatm", 3, 1.013249966E17), // Teraatmosphere 
            new UnitConversion("Tc", 5, 4.183991014E12), // Teracalorie-thermochemical 
            new UnitConversion("Tcal", 5, 4.186794846E12), // Teracalorie-international-table 
            new UnitConversion("Tdyn", 4, 1E07), // Teradyne 
            new UnitConversion("Te", 5, 100000.0), // Teraerg 
            new UnitConversion("TeV", 5, 1.60219e-07), // Teraelectronvolt 
            new UnitConversion("Tg", 0, 1E12), // Teragram 
            new UnitConversion("Tga", 7, 1E08), // Teragauss 
            new UnitConversion("Tl", 9, 2.02884136E14), // Teralitre 
            new UnitConversion("Tm", 1, 1E12), // Terametre 
            new UnitConversion("TmmHg", 3, 1.333223639E14), // Teramillimetres-mercury 
            new UnitConversion("Tsec", 2, 1E12), // Terasecond 
            new UnitConversion("Tu", 0, 1.66053e-12), // Teraunified-atomic-mass-unit 

            new UnitConversion("W", 6, 0.00134102), // Watt 
            new UnitConversion("Wh", 5, 3599.998206), // Watthour 

            new UnitConversion("aJ", 5, 1e-18), // Attojoule 
            new UnitConversion("aN", 4, 1e-18), // Attonewton 
            new UnitConversion("aPa", 3, 1e-18), // Attopascal 
            new UnitConversion("aT", 7, 1e-18), // Attotesla 
            new UnitConversion("aW", 6, 1.34102e-21), // Attowatt 
            new UnitConversion("aWh", 5, 3.599998206e-15), // Attowatthour 
            new UnitConversion("aang", 1, 1e-28), // Attangstrom 
            new UnitConversion("aatm", 3, 1.013249966e-13), // Attoatmosphere 
            new UnitConversion("ac", 5, 4.183991014e-18), // Attocalorie-thermochemical 
            new UnitConversion("acal", 5, 4.186794846e-18), // Attocalorie-international-table 
            new UnitConversion("adyn", 4, 1e-23), // Attodyne 
            new UnitConversion("ae", 5, 1e-25), // Attoerg 
            new UnitConversion("aeV", 5, 1.60219e-37), // Attoelectronvolt 
            new UnitConversion("ag", 0, 1e-18), // Attogram 
            new UnitConversion("aga", 7, 1e-22), // Attogauss 
            new UnitConversion("al", 9, 2.02884136e-16), // Attolitre 
            new UnitConversion("am", 1, 1e-18), // Attometre 
            new UnitConversion("ammHg", 3, 1.333223639e-16), // Attomillimetres-mercury 
            new UnitConversion("ang", 1, 1e-10), // Angstrom 
            new UnitConversion("asec", 2, 1e-18), // Attosecond 
            new UnitConversion("atm", 3, 101324.9966), // Atmosphere 
            new UnitConversion("au", 0, 1.66053e-42), // Attounified-atomic-mass-unit 

            new UnitConversion("c", 5, 4.183991014), // Calorie-thermochemical 
            new UnitConversion("cJ", 5, 0.01), // Centijoule 
            new UnitConversion("cN", 4, 0.01), // Centinewton 
            new UnitConversion("cPa", 3, 0.01), // Centipascal 
            new UnitConversion("cT", 7, 0.01), // Centitesla 
            new UnitConversion("cW", 6, 1.34102e-05), // Centiwatt 
            new UnitConversion("cWh", 5, 35.99998206), // Centiwatthour 
            new UnitConversion("cal", 5, 4.186794846), // Calorie-international-table 
            new UnitConversion("cang", 1, 1e-12), // Centangstrom 
            new UnitConversion("catm", 3, 1013.249966), // Centiatmosphere 
            new UnitConversion("cc", 5, 0.04183991014), // Centicalorie-thermochemical 
            new UnitConversion("ccal", 5, 0.04186794846), // Centicalorie-international-table 
            new UnitConversion("cdyn", 4, 1e-07), // Centidyne 
            new UnitConversion("ce", 5, 1e-09), // Centierg 
            new UnitConversion("ceV", 5, 1.60219e-21), // Centielectronvolt 
            new UnitConversion("cg", 0, 0.01), // Centigram 
            new UnitConversion("cga", 7, 1e-06), // Centigauss 
            new UnitConversion("cl", 9, 2.02884136), // Centilitre 
            new UnitConversion("cm", 1, 0.01), // Centimetre 
            new UnitConversion("cmmHg", 3, 1.333223639), // Centimillimetres-mercury 
            new UnitConversion("csec", 2, 0.01), // Centisecond 
            new UnitConversion("cu", 0, 1.66053e-26), // Centiunified-atomic-mass-unit 

            new UnitConversion("cup", 9, 48.0), // Cup 

            new UnitConversion("dJ", 5, 0.1), // Decijoule 
            new UnitConversion("dN", 4, 0.1), // Decinewton 
            new UnitConversion("dPa", 3, 0.1), // Decipascal 
            new UnitConversion("dT", 7, 0.1), // Decitesla 
            new UnitConversion("dW", 6, 0.000134102), // Deciwatt 
            new UnitConversion("dWh", 5, 359.9998206), // Deciwatthour 
            new UnitConversion("dang", 1, 1e-11), // Deciangstrom 
            new UnitConversion("datm", 3, 10132.49966), // Deciatmosphere 
            new UnitConversion("day", 2, 86400.0), // Day 
            new UnitConversion("dc", 5, 0.4183991014), // Decicalorie-thermochemical 
            new UnitConversion("dcal", 5, 0.4186794846), // Decicalorie-international-table 
            new UnitConversion("ddyn", 4, 1e-06), // Decidyne 
            new UnitConversion("de", 5, 1e-08), // Decierg 
            new UnitConversion("deV", 5, 1.60219e-20), // Decielectronvolt 
            new UnitConversion("dg", 0, 0.1), // Decigram 
            new UnitConversion("dga", 7, 1e-05), // Decigauss 
            new UnitConversion("dl", 9, 20.2884136), // Decilitre 
            new UnitConversion("dm", 1, 0.1), // Decimetre 
            new UnitConversion("dmmHg", 3, 13.33223639), // Decimillimetres-mercury 
            new UnitConversion("dsec", 2, 0.1), // Decisecond 
            new UnitConversion("du", 0, 1.66053e-25), // Deciunified-atomic-mass-unit 

            new UnitConversion("dyn", 4, 1e-05), // Dyne 

            new UnitConversion("e", 5, 1e-07), // Erg 
            new UnitConversion("eJ", 5, 10.0), // Decajoule 
            new UnitConversion("eN", 4, 10.0), // Decanewton 
            new UnitConversion("ePa", 3, 10.0), // Decapascal 
            new UnitConversion("eT", 7, 10.0), // Decatesla 
            new UnitConversion("eV", 5, 1.60219e-19), // Electronvolt 
            new UnitConversion("eW", 6, 0.0134102), // Decawatt 
            new UnitConversion("eWh", 5, 35999.98206), // Decawatthour 
            new UnitConversion("eang", 1, 1e-09), // Decaangstrom 
            new UnitConversion("eatm", 3, 1.013249966E06), // Decaatmosphere 
            new UnitConversion("ec", 5, 41.83991014), // Decacalorie-thermochemical 
            new UnitConversion("ecal", 5, 41.86794846), // Decacalorie-international-table 
            new UnitConversion("edyn", 4, 0.0001), // Decadyne 
            new UnitConversion("ee", 5, 1e-06), // Decaerg 
            new UnitConversion("eeV", 5, 1.60219e-18), // Decaelectronvolt 
            new UnitConversion("eg", 0, 10.0), // Decagram 
            new UnitConversion("ega", 7, 0.001), // Decagauss 
            new UnitConversion("el", 9, 2028.84136), // Decalitre 
            new UnitConversion("em", 1, 10.0), // Decametre 
            new UnitConversion("emmHg", 3, 1333.223639), // Decamillimetres-mercury 
            new UnitConversion("esec", 2, 10.0), // Decasecond 
            new UnitConversion("eu", 0, 1.66053e-23), // Decaunified-atomic-mass-unit 

            new UnitConversion("fJ", 5, 1e-15), // Femtojoule 
            new UnitConversion("fN", 4, 1e-15), // Femtonewton 
            new UnitConversion("fPa", 3, 1e-15), // Femtopascal 
            new UnitConversion("fT", 7, 1e-15), // Femtotesla 
            new UnitConversion("fW", 6, 1.34102e-18), // Femtowatt 
            new UnitConversion("fWh", 5, 3.599998206e-12), // Femtowatthour 
            new UnitConversion("fang", 1, 1e-25), // Femtoangstrom 
            new UnitConversion("fatm", 3, 1.013249966e-10), // Femtoatmosphere 
            new UnitConversion("fc", 5, 4.183991014e-15), // Femtocalorie-thermochemical 
            new UnitConversion("fcal", 5, 4.186794846e-15), // Femtocalorie-international-table 
            new UnitConversion("fdyn", 4, 1e-20), // Femtodyne 
            new UnitConversion("fe", 5, 1e-22), // Femtoerg 
            new UnitConversion("feV", 5, 1.60219e-34), // Femtoelectronvolt 
            new UnitConversion("fg", 0, 1e-15), // Femtogram 
            new UnitConversion("fga", 7, 1e-19), // Femtogauss 
            new UnitConversion("fl", 9, 2.02884136e-13), // Femtolitre 
            new UnitConversion("flb", 5, 0.04214), // Foot-pound-force 
            new UnitConversion("fm", 1, 1e-15), // Femtometre 
            new UnitConversion("fmmHg", 3, 1.333223639e-13), // Femtomillimetres-mercury 
            new UnitConversion("fsec", 2, 1e-15), // Femtosecond 
            new UnitConversion("ft", 1, 0.3048), // Foot 
            new UnitConversion("fu", 0, 1.66053e-39), // Femtounified-atomic-mass-unit 

            new UnitConversion("g", 0, 1.0), // Gram 
            new UnitConversion("ga", 7, 0.0001), // Gauss 
            new UnitConversion("gal", 9, 768.0), // Gallon 

            new UnitConversion("hJ", 5, 100.0), // Hectojoule 
            new UnitConversion("hN", 4, 100.0), // Hectonewton 
            new UnitConversion("hPa", 3, 100.0), // Hectopascal 
            new UnitConversion("hT", 7, 100.0), // Hectotesla 
            new UnitConversion("hW", 6, 0.134102), // Hectowatt 
            new UnitConversion("hWh", 5, 359999.8206), // Hectowatthour 
            new UnitConversion("hang", 1, 1e-08), // Hectangstrom 
            new UnitConversion("hatm", 3, 1.013249966E07), // Hectoatmosphere 
            new UnitConversion("hc", 5, 418.3991014), // Hectocalorie-thermochemical 
            new UnitConversion("hcal", 5, 418.6794846), // Hectocalorie-international-table 
            new UnitConversion("hdyn", 4, 0.001), // Hectodyne 
            new UnitConversion("he", 5, 1e-05), // Hectoerg 
            new UnitConversion("heV", 5, 1.60219e-17), // Hectoelectronvolt 
            new UnitConversion("hg", 0, 100.0), // Hectogram 
            new UnitConversion("hga", 7, 0.01), // Hectogauss 
            new UnitConversion("hl", 9, 20288.4136), // Hectolitre 
            new UnitConversion("hm", 1, 100.0), // Hectometre 
            new UnitConversion("hmmHg", 3, 13332.23639), // Hectomillimetres-mercury 
            new UnitConversion("hr", 2, 3600.0), // Hour 
            new UnitConversion("hsec", 2, 100.0), // Hectosecond 
            new UnitConversion("hu", 0, 1.66053e-22), // Hectounified-atomic-mass-unit 

            new UnitConversion("in", 1, 0.0254), // Inch 

            new UnitConversion("kJ", 5, 1000.0), // Kilojoule 
            new UnitConversion("kN", 4, 1000.0), // Kilonewton 
            new UnitConversion("kPa", 3, 1000.0), // Kilopascal 
            new UnitConversion("kT", 7, 1000.0), // Kilotesla 
            new UnitConversion("kW", 6, 1.34102), // Kilowatt 
            new UnitConversion("kWh", 5, 3.599998206E06), // Kilowatthour 
            new UnitConversion("kang", 1, 1e-07), // Kilangstrom 
            new UnitConversion("katm", 3, 1.013249966E08), // Kiloatmosphere 
            new UnitConversion("kc", 5, 4183.991014), // Kilocalorie-thermochemical 
            new UnitConversion("kcal", 5, 4186.794846), // Kilocalorie-international-table 
            new UnitConversion("kdyn", 4, 0.01), // Kilodyne 
            new UnitConversion("ke", 5, 0.0001), // Kiloerg 
            new UnitConversion("keV", 5, 1.60219e-16), // Kiloelectronvolt 
            new UnitConversion("kg", 0, 1000.0), // Kilogram 
            new UnitConversion("kga", 7, 0.1), // Kilogauss 
            new UnitConversion("kl", 9, 202884.136), // Kilolitre 
            new UnitConversion("km", 1, 1000.0), // Kilometre 
            new UnitConversion("kmmHg", 3, 133322.3639), // Kilomillimetres-mercury 
            new UnitConversion("ksec", 2, 1000.0), // Kilosecond 
            new UnitConversion("ku", 0, 1.66053e-21), // Kilounified-atomic-mass-unit 

            new UnitConversion("l", 9, 202.884136), // Litre 
            new UnitConversion("lbf", 4, 4.448222), // Pound-force 
            new UnitConversion("lbm", 0, 453.5923097), // Pound 

            new UnitConversion("m", 1, 1.0), // Metre 

            new UnitConversion("mJ", 5, 0.001), // Millijoule 
            new UnitConversion("mN", 4, 0.001), // Millinewton 
            new UnitConversion("mPa", 3, 0.001), // Millipascal 
            new UnitConversion("mT", 7, 0.001), // Millitesla 
            new UnitConversion("mW", 6, 1.34102e-06), // Milliwatt 
            new UnitConversion("mWh", 5, 3.599998206), // Milliwatthour 
            new UnitConversion("mang", 1, 1e-13), // Milliangstrom 
            new UnitConversion("matm", 3, 101.3249966), // Milliatmosphere 
            new UnitConversion("mc", 5, 0.004183991014), // Millicalorie-thermochemical 
            new UnitConversion("mcal", 5, 0.004186794846), // Millicalorie-international-table 
            new UnitConversion("mdyn", 4, 1e-08), // Millidyne 
            new UnitConversion("me", 5, 1e-10), // Millierg 
            new UnitConversion("meV", 5, 1.60219e-22), // Millielectronvolt 
            new UnitConversion("mg", 0, 0.001), // Milligram 
            new UnitConversion("mga", 7, 1e-07), // Milligauss 
            new UnitConversion("mi", 1, 1609.344), // Mile 
            new UnitConversion("ml", 9, 0.202884136), // Millilitre 
            new UnitConversion("mm", 1, 0.001), // Millimetre 
            new UnitConversion("mmHg", 3, 133.3223639), // Millimetres-mercury 
            new UnitConversion("mmmHg", 3, 0.1333223639), // Millimillimetres-mercury 
            new UnitConversion("mn", 2, 60.0), // Minute 
            new UnitConversion("msec", 2, 0.001), // Millisecond 
            new UnitConversion("mu", 0, 1.66053e-27), // Milliunified-atomic-mass-unit 

            new UnitConversion("nJ", 5, 1e-09), // Nanojoule 
            new UnitConversion("nN", 4, 1e-09), // Nanonewton 
            new UnitConversion("nPa", 3, 1e-09), // Nanopascal 
            new UnitConversion("nT", 7, 1e-09), // Nanotesla 
            new UnitConversion("nW", 6, 1.34102e-12), // Nanowatt 
            new UnitConversion("nWh", 5, 3.599998206e-06), // Nanowatthour 
            new UnitConversion("nang", 1, 1e-19), // Nanangstrom 
            new UnitConversion("natm", 3, 0.0001013249966), // Nanoatmosphere 
            new UnitConversion("nc", 5, 4.183991014e-09), // Nanocalorie-thermochemical 
            new UnitConversion("ncal", 5, 4.186794846e-09), // Nanocalorie-international-table 
            new UnitConversion("ndyn", 4, 1e-14), // Nanodyne 
            new UnitConversion("ne", 5, 1e-16), // Nanoerg 
            new UnitConversion("neV", 5, 1.60219e-28), // Nanoelectronvolt 
            new UnitConversion("ng", 0, 1e-09), // Nanogram 
            new UnitConversion("nga", 7, 1e-13), // Nanogauss 
            new UnitConversion("nl", 9, 2.02884136e-07), // Nanolitre 
            new UnitConversion("nm", 1, 1e-09), // Nanometre 
            new UnitConversion("nmmHg", 3, 1.333223639e-07), // Nanomillimetres-mercury 
            new UnitConversion("nsec", 2, 1e-09), // Nanosecond 
            new UnitConversion("nu", 0, 1.66053e-33), // Nanounified-atomic-mass-unit 

            new UnitConversion("oz", 9, 6.0), // Ounce-fluid 
            new UnitConversion("ozm", 0, 28.34951521), // Ounce-mass 

            new UnitConversion("pJ", 5, 1e-12), // Picojoule 
            new UnitConversion("pN", 4, 1e-12), // Piconewton 
            new UnitConversion("pPa", 3, 1e-12), // Picopascal 
            new UnitConversion("pT", 7, 1e-12), // Picotesla 
            new UnitConversion("pW", 6, 1.34102e-15), // Picowatt 
            new UnitConversion("pWh", 5, 3.599998206e-09), // Picowatthour 
            new UnitConversion("pang", 1, 1e-22), // Picangstrom 
            new UnitConversion("patm", 3, 1.013249966e-07), // Picoatmosphere 
            new UnitConversion("pc", 5, 4.183991014e-12), // Picocalorie-thermochemical 
            new UnitConversion("pcal", 5, 4.186794846e-12), // Picocalorie-international-table 
            new UnitConversion("pdyn", 4, 1e-17), // Picodyne 
            new UnitConversion("pe", 5, 1e-19), // Picoerg 
            new UnitConversion("peV", 5, 1.60219e-31), // Picoelectronvolt 
            new UnitConversion("pg", 0, 1e-12), // Picogram 
            new UnitConversion("pga", 7, 1e-16), // Picogauss 
            new UnitConversion("pl", 9, 2.02884136e-10), // Picolitre 
            new UnitConversion("pm", 1, 1e-12), // Picometre 
            new UnitConversion("pmmHg", 3, 1.333223639e-10), // Picomillimetres-mercury 
            new UnitConversion("psec", 2, 1e-12), // Picosecond 
            new UnitConversion("pt", 9, 96.0), // Pint 
            new UnitConversion("pu", 0, 1.66053e-36), // Picounified-atomic-mass-unit 

            new UnitConversion("qt", 9, 192.0), // Quart 

            new UnitConversion("sec", 2, 1.0), // Second 
            new UnitConversion("sg", 0, 14593.84242), // Slug 

            new UnitConversion("tbs", 9, 3.0), // Tablespoon 
            new UnitConversion("tsp", 9, 1.0), // Teaspoon 

            new UnitConversion("u", 0, 1.66053e-24), // Unified-atomic-mass-unit 

            new UnitConversion("uJ", 5, 1e-06), // Microjoule 
            new UnitConversion("uN", 4, 1e-06), // Micronewton 
            new UnitConversion("uPa", 3, 1e-06), // Micropascal 
            new UnitConversion("uT", 7, 1e-06), // Microtesla 
            new UnitConversion("uW", 6, 1.34102e-09), // Microwatt 
            new UnitConversion("uWh", 5, 0.003599998206), // Microwatthour 
            new UnitConversion("uang", 1, 1e-16), // Microangstrom 
            new UnitConversion("uatm", 3, 0.1013249966), // Microatmosphere 
            new UnitConversion("uc", 5, 4.183991014e-06), // Microcalorie-thermochemical 
            new UnitConversion("ucal", 5, 4.186794846e-06), // Microcalorie-international-table 
            new UnitConversion("udyn", 4, 1e-11), // Microdyne 
            new UnitConversion("ue", 5, 1e-13), // Microerg 
            new UnitConversion("ueV", 5, 1.60219e-25), // Microelectronvolt 
            new UnitConversion("ug", 0, 1e-06), // Microgram 
            new UnitConversion("uga", 7, 1e-10), // Microgauss 
            new UnitConversion("ul", 9, 0.000202884136), // Microlitre 
            new UnitConversion("um", 1, 1e-06), // Micrometre 
            new UnitConversion("ummHg", 3, 0.0001333223639), // Micromillimetres-mercury 
            new UnitConversion("usec", 2, 1e-06), // Microsecond 
            new UnitConversion("uu", 0, 1.66053e-30), // Microunified-atomic-mass-unit 

            new UnitConversion("yd", 1, 0.9144), // Yard 
            new UnitConversion("yr", 2, 3.15576E07) // Year 
    };

    /**
     * Built-in formats as (id, format) pairs in the usual number-format syntax: ';' separates the
     * positive, negative, zero and text sections, "[Red]" colours a section, "_)" pads by the
     * width of ')' and "@" is the text itself. The ids run 0 to 22 and 37 to 49, so index equals
     * id only up to 22: id 37 sits at index 23 and id 49 at index 35. In that syntax, format 5
     * shows 1234.5 as "$1,235 " and -1234.5 as "($1,235)".
     */
    final static TextEntry[] sNumberFormats = new TextEntry[]{
            new TextEntry(0, "General"),
            new TextEntry(1, "0"),
            new TextEntry(2, "0.00"),
            new TextEntry(3, "#,##0"),
            new TextEntry(4, "#,##0.00"),
            new TextEntry(5, "$#,##0_);($#,##0)"),
            new TextEntry(6, "$#,##0_);[Red]($#,##0)"),
            new TextEntry(7, "$#,##0.00_);($#,##0.00)"),
            new TextEntry(8, "$#,##0.00_);[Red]($#,##0.00)"),
            new TextEntry(9, "0%"),
            new TextEntry(10, "0.00%"),
            new TextEntry(11, "0.00E+00"),
            new TextEntry(12, "# ?/?"),
            new TextEntry(13, "# ??/??"),
            new TextEntry(14, "m/d/yy"),
            new TextEntry(15, "dd-mmm-yy"),
            new TextEntry(16, "dd-mmm"),
            new TextEntry(17, "mmm-yy"),
            new TextEntry(18, "h:mm AM/PM"),
            new TextEntry(19, "h:mm:ss AM/PM"),
            new TextEntry(20, "h:mm"),
            new TextEntry(21, "h:mm:ss"),
            new TextEntry(22, "m/d/yy h:mm"),
            new TextEntry(37, "#,##0_);(#,##0)"),
            new TextEntry(38, "#,##0_);[Red](#,##0)"),
            new TextEntry(39, "#,##0.00_);(#,##0.00)"),
            new TextEntry(40, "#,##0.00_);[Red](#,##0.00)"),
            new TextEntry(41, "_(* #,##0_);_(* (#,##0);_(* \"-\"_);_(@_)"),
            new TextEntry(42, "_($* #,##0_);_($* (#,##0);_($* \"-\"_);_(@_)"),
            new TextEntry(43, "_(* #,##0.00_);_(* (#,##0.00);_(* \"-\"??_);_(@_)"),
            new TextEntry(44, "_($* #,##0.00_);_($* (#,##0.00);_($* \"-\"??_);_(@_)"),
            new TextEntry(45, "mm:ss"),
            new TextEntry(46, "[h]:mm:ss"),
            new TextEntry(47, "mm:ss.0"),
            new TextEntry(48, "##0.0E+0"),
            new TextEntry(49, "@")
    };

    /**
     * Colour arguments are ARGB ints, so the top byte 0xff is full alpha and this pen is opaque
     * black.
     */
    static final Pen sColorBlack = new Pen(0xff000000);
    /**
     * Opaque blue; sPaintSelected below refers to this same pen.
     */
    static final Pen sColorBlue = new Pen(0xff0000ff);
    /**
     * Dark grey 0x404040 at full alpha; no entry of sPaletteColors holds 0x404040.
     */
    static final Pen sColorDarkGray = new Pen(0xff404040);
    /**
     * Mid grey 0x808080 at full alpha, the colour of palette entry 23 once its alpha byte is
     * added.
     */
    static final Pen sColorGray = new Pen(0xff808080);
    /**
     * Alpha byte 0, so a fully transparent pen; NO_STROKE and sNoPen below are this same object.
     */
    static final Pen sColorTransparent = new Pen(0);
    /**
     * Light grey 0xc0c0c0 at full alpha; palette entry 22 holds the same colour without alpha, and
     * sPaintLightGray uses the same value.
     */
    static final Pen sColorLightGray = new Pen(0xffc0c0c0);
    /**
     * Opaque red 0xffff0000; palette entry 2 (0xFF0000) gives the same colour once its alpha byte
     * is added.
     */
    static final Pen sColorRed = new Pen(0xffff0000);
    /**
     * Opaque white; sHighlightStroke below is this same pen.
     */
    static final Pen sColorWhite = new Pen(0xffffffff);
    // The same pens under the names the frame drawing code uses.
    static final Pen sOutlineStroke = sColorBlack;
    /**
     * Static initializers run top to bottom, so these aliases have to stay below the pens they
     * name. A qualified forward reference such as Global.sColorGray would compile but read null at
     * this point.
     */
    static final Pen sShadowStroke = sColorGray;
    static final Pen sHighlightStroke = sColorWhite;

    /**
     * Five brushes with the same ARGB values as five of the pens. Pen and Brush objects are
     * separate, so the black brush and the black pen are different references even though their
     * colour is equal.
     */
    static final Brush sPaintBlack = new Brush(0xff000000);
    /**
     * Opaque blue brush, a separate object from the blue pen sColorBlue.
     */
    static final Brush sPaintBlue = new Brush(0xff0000ff);
    static final Brush sPaintLightGray = new Brush(0xffc0c0c0);
    /**
     * Alpha 0; NO_FILL, sDefaultLine and sFrameBrush below all refer to this one transparent
     * brush.
     */
    static final Brush sPaintTransparent = new Brush(0);
    /**
     * Opaque white; sWhiteBrush and sLabelBrush below both refer to this one brush.
     */
    static final Brush sPaintWhite = new Brush(0xffffffff);

    // Pens and brushes by the role the drawing code uses them for; each is one of the shared
    // colours above.
    static final ScaleSetting NO_STROKE = sColorTransparent, sNoPen = sColorTransparent;
    /**
     * A Pen can be assigned to a ScaleSetting field only because Pen is a ScaleSetting. Despite
     * its name, sPaintSelected is the blue pen, not a brush.
     */
    static final ScaleSetting sPaintSelected = sColorBlue;
    // Comment markers are the red corner triangle.
    static final ScaleSetting sCommentPen = sColorRed;
    /**
     * Likewise a Brush is an IntHolder; NO_FILL is the same object as sPaintTransparent.
     */
    static final IntHolder NO_FILL = sPaintTransparent;
    /**
     * Both names point at sPaintWhite, so sWhiteBrush == sLabelBrush holds.
     */
    static final IntHolder sWhiteBrush = sPaintWhite, sLabelBrush = sPaintWhite;
    /**
     * sPaintDark is the black brush sPaintBlack itself, so an == comparison between them is true.
     */
    static final IntHolder sPaintDark = sPaintBlack;
    // A rectangle drawn over a shape or a frame control is outlined only, not filled.
    static final IntHolder sDefaultLine = sPaintTransparent, sFrameBrush = sPaintTransparent;
    // Fill colours for swapFillColor. The pickers outline their selected cell: with fill 0
    // BoardPainter.drawRect draws only the outline. A picker's frame is filled white.
    static final int sColorSelected = 0;
    /**
     * These are constant variables (static final int with a constant initializer), so javac copies
     * the value 0 into every class that reads them. A change to sColorSelected reaches those
     * classes only after they are recompiled too.
     */
    static final int sPaintSelection = sColorSelected, sPaintHighlight = sColorSelected;
    static final int sHighlightColor = sColorSelected, sColorHighlight = sColorSelected;
    /**
     * Opaque white. As a Java int literal 0xffffffff equals -1, so a comparison against -1 tests
     * the same value.
     */
    static final int sFrameColor = 0xffffffff;

    /**
     * Sixty-four colours as 0xRRGGBB with no alpha byte. As an Android colour int, 0xFF0000 has
     * alpha 0; OR'ed with 0xff000000 it becomes the opaque red 0xffff0000 of sColorRed. Entries 0
     * to 7 repeat entries 8 to 15, and other values recur further on, for example 0x000080 at 18
     * and at 32.
     */
    final static int[] sPaletteColors = new int[]{
            0x000000, 0xFFFFFF, 0xFF0000, 0x00FF00, 0x0000FF, 0xFFFF00, 0xFF00FF, 0x00FFFF, //0-7 
            0x000000, 0xFFFFFF, 0xFF0000, 0x00FF00, 0x0000FF, 0xFFFF00, 0xFF00FF, 0x00FFFF, //8-15 
            0x800000, 0x008000, 0x000080, 0x808000, 0x800080, 0x008080, 0xC0C0C0, 0x808080, //16-23 
            0x9999FF, 0x993366, 0xFFFFCC, 0xCCFFFF, 0x660066, 0xFF8080, 0x0066CC, 0xCCCCFF, //24-31 
            0x000080, 0xFF00FF, 0xFFFF00, 0x00FFFF, 0x800080, 0x800000, 0x008080, 0x0000FF, //32-39 
            0x00CCFF, 0xCCFFFF, 0xCCFFCC, 0xFFFF99, 0x99CCFF, 0xFF99CC, 0xCC99FF, 0xFFCC99, //40-47 
            0x3366FF, 0x33CCCC, 0x99CC00, 0xFFCC00, 0xFF9900, 0xFF6600, 0x666699, 0x969696, //48-55 
            0x003366, 0x339966, 0x003300, 0x333300, 0x993300, 0x993366, 0x333399, 0x333333 }; //56-63 

    /**
     * Seventy-two signed bytes laid out in rows of six, the same length as sNumberFormatCodes.
     */
    final static byte[] sBorderStyles = new byte[]{
            0, 2, -1, 4, 39, 3,
            37, 1, -1, -1, 7, -1,
            5, 44, 43, 42, 41, -1,
            14, -1, 16, 15, -1, 17,
            -1, -1, -1, 22, 18, 20,
            19, 21, 10, 9, 12, 13,
            -1, 11, -1, 49, 47, 46,
            0, 0, 0, 0, 0, 14,
            -1, 22, 0, 0, -1, -1,
            -1, 14, -1, -1, 15, 17,
            -1, -1, -1, -1, -1, -1,
            -1, 14, -1, -1, -1, -1
    };

    /**
     * Seventy-two format strings, null where a slot has none. Java escaping halves the
     * backslashes: "dd\\-mmm\\-yy" holds dd\-mmm\-yy, where a backslash makes the next character
     * literal, and "\"$\"" holds a quoted "$". The last entry escapes d and e so that "de" prints
     * as text between day, month and year instead of being read as day tokens.
     */
    final static String[] sNumberFormatCodes = new String[]{
            null, null, "0.00_);(0.00)", null, null, null,
            null, null, "0_);(0)", "\"$\"#,##0.00", null, "\"$\"#,##0",
            null, null, null, null, null, "m/d",
            null, "mm/dd/yy", null, null, "dd\\-mmm\\-yy", null,
            "mmmm\\-yy", "mmmm\\ d\\,\\ yyyy", "m/d/yy\\ h:mm\\ AM/PM", null, null, null,
            null, null, null, null, null, null,
            "#\\ ???/???", null, "0.E+00", null, null, null,
            null, null, null, null, null, null,
            "yyyy/m/d h:mm AM/PM", null, null, null, "yy-mm-dd", "d\\.m",
            "d\\.m\\.yy", null, "d\\. mmm", "d\\. mmm yy", null, null,
            "mmmm yy", "d\\. mmmm yyyy", "d\\.m\\.yy h:mm AM/PM", "d\\.m\\.yy h:mm", "dd mm yy", "d/m",
            "d/m/yy", null, "d mmmm yyyy", "d/m/yy h:mm AM/PM", "d/m/yy h:mm", "d \\d\\e mmmm \\d\\e yyyy"
    };

    /**
     * Sixty-four signed bytes, ten rows of six and a last row of four, with -1 at positions 23, 24
     * and 25.
     */
    final static byte[] sFormatTypes = new byte[]{
            0, 4, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, -1,
            -1, -1, 0, 0, 1, 1,
            2, 8, 14, 2, 3, 4,
            6, 12, 6, 6, 2, 2,
            6, 12, 6, 12, 0, 0,
            0, 0, 0, 0, 0, 0,
            0, 0, 0, 6, 8, 14,
            8, 14, 0, 0
    };

    /**
     * Twenty-two single patterns in three runs. The first ten are workbook patterns (xlsx, xlsm,
     * six xls, two pxl), then come csv and txt, then ten template patterns laid out the same way.
     * Each string of sOpenFilterGroups joins the distinct patterns of one run with ';', in order
     * of first appearance.
     */
    final static String[] sOpenFilterPatterns = new String[]{
            "*.xlsx", "*.xlsm", "*.xls", "*.xls", "*.xls", "*.xls", "*.xls", "*.xls", "*.pxl", "*.pxl",
            "*.csv", "*.txt",
            "*.xltx", "*.xltm", "*.xlt", "*.xlt", "*.xlt", "*.xlt", "*.xlt", "*.xlt", "*.pxt", "*.pxt"
    };

    /**
     * Three ';'-joined lists, one for each run of sOpenFilterPatterns. A pattern added to a run
     * there and not here makes the combined filter and the single entries disagree.
     */
    final static String[] sOpenFilterGroups = new String[]{
            "*.xlsx;*.xlsm;*.xls;*.pxl",
            "*.csv;*.txt",
            "*.xltx;*.xltm;*.xlt;*.pxt"
    };

    /**
     * Eleven extensions without the dot, all lowercase; "bmp" appears here but in no pattern of
     * sOpenFilterPatterns.
     */
    final static String[] sFileExtensionsList = new String[]{
            "csv", "pxl", "xls",
            "xlt", "bmp", "txt",
            "pxt", "xlsx", "xlsm",
            "xltx", "xltm"
    };

    /**
     * Null until an activity stores itself here; as a static it is shared by every screen of the
     * process.
     */
    static Activity sActivity;
    /**
     * Each view is null until assigned, and a read before that gets null.
     */
    static View sMainView, sToolbarView, sFormulaBarView, sStatusBarView, sSheetTabView;
    static EditView sEditView;
    static TextView sTitleText, sStatusText, sCellText;

    static View sFocusedView = null;
    /**
     * Two bitmap slots, null until assigned and separate from the 17-slot sBitmapCache.
     */
    static Bitmap sPatternBitmapA, sPatternBitmapB;
    static float sTouchX = 0;
    static int sTouchY = 0;
    static int sTouchState = 0;

    /**
     * Hour, minute and second tokens in single and doubled form. In format syntax the doubled form
     * pads to two digits, so "mm" shows 5 minutes as "05".
     */
    final static String[] sTimeUnitTokens = new String[]{"h", "hh", "m", "mm", "s", "ss"};
    /**
     * Eight names in the order of palette entries 0 to 7: 0x000000 black, 0xFFFFFF white, then
     * red, green, blue, yellow, magenta and cyan.
     */
    final static String[] sColorNames = new String[]{"Black", "White", "Red", "Green", "Blue", "Yellow", "Magenta", "Cyan"};
    /**
     * Eight bytes, as many as sColorNames has names.
     */
    final static byte[] sColorIndexes = new byte[]{5, 5, 3, 5, 4, 6, 7, 4};

    /**
     * On Android these are '/' and "/". Keeping both a char and a String form lets code split or
     * join paths without converting between the two.
     */
    final static char sFileSeparatorChar = File.separatorChar;
    final static String sFileSeparator = File.separator;

    /**
     * One shared span in opaque cyan 0xff00ffff. A span object is attached to a Spannable only
     * once, and setting it again moves it to the new range. This single instance therefore marks
     * at most one range per text at a time.
     */
    final static BackgroundColorSpan sHighlightSpan = new BackgroundColorSpan(0xff00ffff);
    /**
     * Single instances created during class initialization. The final keyword fixes each
     * reference, but the objects stay mutable, and every class that reads them sees and changes
     * the same instance.
     */
    final static IntPair2 sIntPair = new IntPair2();
    final static TouchState sTouch = new TouchState();
    final static SheetState sSheetState = new SheetState();
    final static TabColorState sTabColorState = new TabColorState();
    final static ExportHelper sExportHelper = new ExportHelper();

    final static StyleState sStyleState = new StyleState();
    final static Frame sFrame = new Frame();
    final static Selection sSelection = new Selection();

    /**
     * Created once with the arguments (2, 0, 0). Being final fixes only the reference, so if its
     * fields can change, a change here alters the default for every later reader.
     */
    final static CellState sDefaultCellAddress = new CellState(2, 0, 0);

    /**
     * Sixteen rows of seven bytes. Rows 0, 1 and 4 are identical, as are the pairs 2 and 3, 5 and
     * 6, 7 and 8, 9 and 10, 11 and 12, and 14 and 15, while row 13 stands alone. Each row is its
     * own array object, so identical rows are still separate arrays.
     */
    final static byte[][] sFunctionArgTypes = new byte[][]{
            {1, 2, 4, 5, 3, 3, 3},
            {1, 2, 4, 5, 3, 3, 3},
            {3, 3, 4, 3, 3, 3, 3},
            {3, 3, 4, 3, 3, 3, 3},
            {1, 2, 4, 5, 3, 3, 3},
            {6, 6, 6, 6, 7, 6, 6},
            {6, 6, 6, 6, 7, 6, 6},
            {8, 9, 11, 10, 10, 10, 10},
            {8, 9, 11, 10, 10, 10, 10},
            {10, 10, 11, 10, 10, 10, 10},
            {10, 10, 11, 10, 10, 10, 10},
            {12, 9, 11, 5, 13, 13, 13},
            {12, 9, 11, 5, 13, 13, 13},
            {13, 13, 13, 13, 13, 14, 13},
            {15, 9, 11, 15, 15, 15, 15},
            {15, 9, 11, 15, 15, 15, 15}
    };

    /**
     * Seven null slots, the same count as the subtotal items of sMenuItems and the columns of
     * sFunctionArgTypes; nothing here fills them, and sDisplayNamesB below matches.
     */
    static String[] sDisplayNamesA = new String[7];
    static String[] sDisplayNamesB = new String[7];

    static boolean sBusy = false;

    static int sPendingCount = 0;
    static int sRetryCount = 0;
    static boolean sPaused = false;

    /**
     * A single BoxState instance; sRecentNames further down is a separate nine-slot array.
     */
    final static BoxState sRecentFiles = new BoxState();
    /**
     * Null until a path is stored.
     */
    static String sCurrentFilePath = null;
    // The save in progress (FileSaver.writeDocument resets its stage after each write).
    static final SaveState saveState = new SaveState();

    /**
     * A typed list, unlike the raw lists further down. With sUndoIndex starting at -1, one below
     * the first valid index, the empty list and the index agree at start.
     */
    final static ArrayList<DocumentEntry> sUndoStack = new ArrayList<>();
    static int sUndoIndex = -1;
    /** The file a flat-format reader reads (Evaluator.readBytes). */
    static final ImportState sImportModel = new ImportState();
    /** Load state of the workbook being read, and the reference table of the one being written. */
    static final ExportModel sExportModel = new ExportModel();
    /** The same load state under the name the Excel 2 reader (RecordParser) uses. */
    static final ExportModel importState = sExportModel;
    /** The reader's file state under the name the Excel 97 reader uses. */
    static final ImportState sLoadState = sImportModel;
    /** The separator of a path's folders, for the relative paths of hyperlinks. */
    static final String sPathSeparator = java.io.File.separator;
    /** Output state of the binary writer (BiffWriter). */
    static final PrintModel sPrintModel = new PrintModel();

    /**
     * Single SheetOptions instance; sClipboardMode next to it starts at 0.
     */
    final static SheetOptions sClipboard = new SheetOptions();
    static int sClipboardMode = 0;
    /**
     * A raw ArrayList: the compiler checks no element type on add, and elements come back as
     * Object and need casts. sListenerList, sPendingTasks, sHistoryList, sOpenDocuments,
     * sObservers and sQueuedItems are raw in the same way.
     */
    final static ArrayList sRedoStack = new ArrayList<>();

    final static ArrayList sListenerList = new ArrayList<>();
    /**
     * Null until a thread is stored. A Thread object can be started only once, and a second start
     * throws IllegalThreadStateException, so running work again needs a new Thread.
     */
    static Thread sWorkerThread = null;
    /**
     * A plain, non-volatile static. Under the Java memory model, a write by one thread is
     * guaranteed visible to another only through a shared lock, a volatile access, or a thread
     * start or join between them.
     */
    static boolean sWorkerRunning = false;
    final static ArrayList sPendingTasks = new ArrayList<>();

    static int sSelectionRow = 0, sSelectionColumn = 0;
    final static ArrayList sHistoryList = new ArrayList<>();
    static int sScrollX = 0, sScrollY = 0;

    static long sLastSaveTime = 0;
    static boolean sAutoSave = false;
    static boolean sReadOnly = false;

    static int sZoomLevel = 0;
    static int sZoomStep = 0;
    static long sLastTouchTime = 0;
    static int sTouchCount = 0;
    static int sDragState = 0;
    static long sLastDrawTime = 0;
    static int sFrameCount = 0, sDirtyCount = 0;
    static long sStartTime = 0;

    /**
     * Single model instances, created in this order during class initialization. A constructor
     * that read a Global field declared further down would see null or 0 at that moment.
     */
    final static SheetModel sSheetModel = new SheetModel();
    final static CommandQueue sCommandQueue = new CommandQueue();
    final static Group2 sRowModel = new Group2();
    final static Row sColumnModel = new Row();
    final static LayoutState2 sStyleModel = new LayoutState2();
    final static ParseState3 sProgramOptions = new ParseState3();
    final static SearchState sBorderModel = new SearchState();
    final static CharState sFormulaEngine = new CharState();
    /**
     * The same class as sHelperAB and sHelperM below, but a separate instance.
     */
    final static FlagCount sFunctionRegistry = new FlagCount();
    final static ArrayList sOpenDocuments = new ArrayList<>();
    // The undo records (DocumentState2), newest last; saved right after sUndoStack and sUndoIndex.
    final static ArrayList sObservers = new ArrayList<>();
    // Saved and restored with the undo records; 0 on a fresh start.
    static int sActiveSheet = 0;
    // Timer id (x) and packed pointer position (y) of the auto-scroll started while a selection
    // is dragged past the edge of the grid.
    final static Point22 sHelperG = new Point22();
    // An internal paste waiting to be taken instead of the system clipboard.
    final static PasteState sPasteState = new PasteState();
    // The range the fill handle is dragging over, outlined while active.
    final static FillRange sFillRange = new FillRange();
    // Drag states: sHelperO the shape handle (1..8) being dragged, sHelperAH the column-edge line
    // at lineX, sHelperN the handle drawn around item index; sHelperAB and sHelperM only switch.
    final static HandleDrag sHelperO = new HandleDrag();
    final static DragLine sHelperAH = new DragLine();
    final static HandleMark sHelperN = new HandleMark();
    /**
     * One declaration creates two separate FlagCount instances, so a change to one never affects
     * the other.
     */
    final static FlagCount sHelperAB = new FlagCount(), sHelperM = new FlagCount();

    /**
     * Nine null slots, separate from sRecentFiles.
     */
    final static String[] sRecentNames = new String[9];
    final static SheetCounters sPreferences = new SheetCounters();
    /**
     * The no-argument Handler binds to the Looper of the thread that runs Global's static
     * initialization and throws if that thread has none. Posted work then runs on that thread.
     */
    final static Handler sHandler = new Handler();
    final static ArrayList sQueuedItems = new ArrayList<>();
    static int sCount1 = 0;
    static int sCount2 = 0;

    /**
     * One instance each of the three start classes, created at class initialization like the
     * models above.
     */
    final static Start sDialog1 = new Start();
    final static Start2 sDialog2 = new Start2();
    final static Start3 sDialog3 = new Start3();

    /**
     * Each definition is an id, a string, a number from -1 to 12, and a fourth value that is 0, 8,
     * 9, 14, 20 or 22. Ids rise strictly but skip values, so index equals id only for 0 to 91: id
     * 92 is absent and id 93 sits at index 92. The ids run up to 484, then a second block starts
     * at 32768 (0x8000) and ends at 37339. sExtendedFunctionDefinitions continues at 485.
     */
    final static FunctionDefinition[] sFunctionDefinitions = new FunctionDefinition[]{
            new FunctionDefinition(0, "Rrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrr", 4, 0),
            new FunctionDefinition(1, "Vrr", 8, 0),
            new FunctionDefinition(2, "V", 9, 0),
            new FunctionDefinition(3, "V", 9, 0),
            new FunctionDefinition(4, "Rrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrr", 3, -1),
            new FunctionDefinition(5, "Rrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrr", 4, 0),
            new FunctionDefinition(6, "Rrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrr", 4, 0),
            new FunctionDefinition(7, "Rrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrr", 4, 0),
            new FunctionDefinition(8, "c", 5, 0),
            new FunctionDefinition(9, "c", 5, 0),
            new FunctionDefinition(10, "", 9, 0),
            new FunctionDefinition(11, "VRrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrr", 1, 8),
            new FunctionDefinition(12, "Rrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrr", 4, 0),
            new FunctionDefinition(13, "Vv", 7, 0),
            new FunctionDefinition(14, "Vvv", 7, 0),
            new FunctionDefinition(15, "V", 3, 0),
            new FunctionDefinition(16, "V", 3, 0),
            new FunctionDefinition(17, "V", 3, 0),
            new FunctionDefinition(18, "V", 3, 0),
            new FunctionDefinition(19, "", 3, 0),
            new FunctionDefinition(20, "V", 3, 0),
            new FunctionDefinition(21, "V", 3, 0),
            new FunctionDefinition(22, "V", 3, 0),
            new FunctionDefinition(23, "V", 3, 0),
            new FunctionDefinition(24, "V", 3, 0),
            new FunctionDefinition(25, "V", 3, 0),
            new FunctionDefinition(26, "V", 3, 0),
            new FunctionDefinition(27, "VV", 3, 0),
            new FunctionDefinition(28, "VUu", 5, 0),
            new FunctionDefinition(29, "Uvvv", 5, 0),
            new FunctionDefinition(30, "VV", 7, 0),
            new FunctionDefinition(31, "VVV", 7, 0),
            new FunctionDefinition(32, "V", 7, 0),
            new FunctionDefinition(33, "V", 7, 0),
            new FunctionDefinition(34, "", 8, 0),
            new FunctionDefinition(35, "", 8, 0),
            new FunctionDefinition(36, "Rrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrr", 8, 0),
            new FunctionDefinition(37, "Rrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrr", 8, 0),
            new FunctionDefinition(38, "V", 8, 0),
            new FunctionDefinition(39, "VV", 3, 0),
            new FunctionDefinition(40, "CwC", 6, 0),
            new FunctionDefinition(41, "CWC", 6, 0),
            new FunctionDefinition(42, "CWC", 6, 0),
            new FunctionDefinition(43, "CWC", 6, 0),
            new FunctionDefinition(44, "CWC", 6, 0),
            new FunctionDefinition(45, "CWC", 6, 0),
            new FunctionDefinition(46, "Rrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrr", 4, 0),
            new FunctionDefinition(47, "CWC", 6, 0),
            new FunctionDefinition(48, "VV", 7, 0),
            new FunctionDefinition(49, "Uuvv", 4, 0),
            new FunctionDefinition(50, "Uuuv", 4, 0),
            new FunctionDefinition(51, "Uuvv", 4, 0),
            new FunctionDefinition(52, "Uuuv", 4, 0),
            new FunctionDefinition(53, "C", 11, 0),
            new FunctionDefinition(54, "v", 11, 0),
            new FunctionDefinition(55, "r", 11, 0),
            new FunctionDefinition(56, "VVVvv", 1, 8),
            new FunctionDefinition(57, "VVVvv", 1, 8),
            new FunctionDefinition(58, "VVVvv", 1, 0),
            new FunctionDefinition(59, "VVvvv", 1, 8),
            new FunctionDefinition(60, "VVVvvv", 1, 9),
            new FunctionDefinition(61, "UVV", 1, 9),
            new FunctionDefinition(62, "Uv", 1, 9),
            new FunctionDefinition(63, "", 3, 0),
            new FunctionDefinition(64, "VRw", 5, 0),
            new FunctionDefinition(65, "VVV", 2, 14),
            new FunctionDefinition(66, "VVV", 2, 20),
            new FunctionDefinition(67, "V", 2, 0),
            new FunctionDefinition(68, "V", 2, 0),
            new FunctionDefinition(69, "V", 2, 0),
            new FunctionDefinition(70, "Vv", 2, 0),
            new FunctionDefinition(71, "V", 2, 0),
            new FunctionDefinition(72, "V", 2, 0),
            new FunctionDefinition(73, "V", 2, 0),
            new FunctionDefinition(74, "", 2, 22),
            new FunctionDefinition(75, "C", 5, 0),
            new FunctionDefinition(76, "U", 5, 0),
            new FunctionDefinition(77, "U", 5, 0),
            new FunctionDefinition(78, "Cvvvv", 5, 0),
            new FunctionDefinition(79, "VC", 12, 0),
            new FunctionDefinition(80, "CC", 12, 0),
            new FunctionDefinition(81, "vwc", 11, 0),
            new FunctionDefinition(82, "VVv", 7, 0),
            new FunctionDefinition(83, "T", 5, 0),
            new FunctionDefinition(84, "Vw", 12, 0),
            new FunctionDefinition(85, "", -1, 0),
            new FunctionDefinition(86, "T", 9, 0),
            new FunctionDefinition(87, "v", 12, 0),
            new FunctionDefinition(88, "Vr", 11, 0),
            new FunctionDefinition(89, "", 12, 0),
            new FunctionDefinition(90, "C", 12, 0),
            new FunctionDefinition(91, "vv", -1, 0),
            new FunctionDefinition(93, "vv", 12, 0),
            new FunctionDefinition(94, "", 12, 0),
            new FunctionDefinition(95, "", 12, 0),
            new FunctionDefinition(96, "v", 11, 0),
            new FunctionDefinition(97, "VV", 3, 0),
            new FunctionDefinition(98, "V", 3, 0),
            new FunctionDefinition(99, "V", 3, 0),
            new FunctionDefinition(100, "VRrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrr", 5, 0),
            new FunctionDefinition(101, "VRVv", 5, 0),
            new FunctionDefinition(102, "VRVv", 5, 0),
            new FunctionDefinition(103, "vv", -1, 0),
            new FunctionDefinition(104, "Vvvvvvv", 12, 0),
            new FunctionDefinition(105, "R", 9, 0),
            new FunctionDefinition(106, "W", 12, 0),
            new FunctionDefinition(107, "Vv", 12, 0),
            new FunctionDefinition(108, "CT", 11, 0),
            new FunctionDefinition(109, "Vv", 3, 0),
            new FunctionDefinition(110, "Vv", 12, 0),
            new FunctionDefinition(111, "V", 7, 0),
            new FunctionDefinition(112, "V", 7, 0),
            new FunctionDefinition(113, "V", 7, 0),
            new FunctionDefinition(114, "V", 7, 0),
            new FunctionDefinition(115, "Vv", 7, 0),
            new FunctionDefinition(116, "Vv", 7, 0),
            new FunctionDefinition(117, "VV", 7, 0),
            new FunctionDefinition(118, "V", 7, 0),
            new FunctionDefinition(119, "VVVV", 7, 0),
            new FunctionDefinition(120, "VVVv", 7, 0),
            new FunctionDefinition(121, "V", 7, 0),
            new FunctionDefinition(122, "vvv", 12, 0),
            new FunctionDefinition(123, "v", 12, 0),
            new FunctionDefinition(124, "VVv", 7, 0),
            new FunctionDefinition(125, "Vc", 9, 0),
            new FunctionDefinition(126, "V", 9, 0),
            new FunctionDefinition(127, "V", 9, 0),
            new FunctionDefinition(128, "V", 9, 0),
            new FunctionDefinition(129, "V", 9, 0),
            new FunctionDefinition(130, "W", 7, 0),
            new FunctionDefinition(131, "W", 9, 0),
            new FunctionDefinition(132, "Vv", 12, 0),
            new FunctionDefinition(133, "V", 12, 0),
            new FunctionDefinition(134, "V", 12, 0),
            new FunctionDefinition(135, "V", 12, 0),
            new FunctionDefinition(136, "VV", 12, 0),
            new FunctionDefinition(137, "VV", 12, 0),
            new FunctionDefinition(138, "VV", 12, 0),
            new FunctionDefinition(139, "Vv", 12, 0),
            new FunctionDefinition(140, "V", 2, 0),
            new FunctionDefinition(141, "V", 2, 0),
            new FunctionDefinition(142, "VVV", 1, 8),
            new FunctionDefinition(143, "VVVV", 1, 8),
            new FunctionDefinition(144, "VVVVv", 1, 8),
            new FunctionDefinition(145, "Vvv", -1, 0),
            new FunctionDefinition(146, "Cv", 12, 0),
            new FunctionDefinition(147, "Vv", 12, 0),
            new FunctionDefinition(148, "Vv", 5, 0),
            new FunctionDefinition(149, "Vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv", -1, 0),
            new FunctionDefinition(150, "VVvrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrr", 0, 0),
            new FunctionDefinition(151, "v", -1, 0),
            new FunctionDefinition(152, "VRwv", -1, 0),
            new FunctionDefinition(153, "VWRwv", -1, 0),
            new FunctionDefinition(154, "VVVVv", -1, 0),
            new FunctionDefinition(155, "VVVVv", -1, 0),
            new FunctionDefinition(156, "VVVVv", -1, 0),
            new FunctionDefinition(157, "v", -1, 0),
            new FunctionDefinition(158, "VVv", -1, 0),
            new FunctionDefinition(159, "Vvvv", -1, 0),
            new FunctionDefinition(160, "Vvv", -1, 0),
            new FunctionDefinition(161, "R", -1, 0),
            new FunctionDefinition(162, "V", 7, 0),
            new FunctionDefinition(163, "Q", 3, 0),
            new FunctionDefinition(164, "Q", 3, 0),
            new FunctionDefinition(165, "QQ", 3, 0),
            new FunctionDefinition(166, "v", 12, 0),
            new FunctionDefinition(167, "VVVVvv", 1, 8),
            new FunctionDefinition(168, "VVVVvv", 1, 8),
            new FunctionDefinition(169, "Rrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrr", 4, 0),
            new FunctionDefinition(170, "Vc", 12, 0),
            new FunctionDefinition(171, "VVVv", 11, 0),
            new FunctionDefinition(172, "V", 11, 0),
            new FunctionDefinition(173, "", 11, 0),
            new FunctionDefinition(174, "", 11, 0),
            new FunctionDefinition(175, "VV", -1, 0),
            new FunctionDefinition(176, "VV", -1, 0),
            new FunctionDefinition(177, "VWW", -1, 0),
            new FunctionDefinition(178, "VV", -1, 0),
            new FunctionDefinition(179, "V", -1, 0),
            new FunctionDefinition(180, "v", 11, 0),
            new FunctionDefinition(181, "v", -1, 0),
            new FunctionDefinition(182, "vvvv", -1, 0),
            new FunctionDefinition(183, "Rrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrr", 3, 0),
            new FunctionDefinition(184, "V", 3, 0),
            new FunctionDefinition(185, "Vc", 12, 0),
            new FunctionDefinition(186, "V", 12, 0),
            new FunctionDefinition(187, "Vv", 12, 0),
            new FunctionDefinition(188, "Vv", 12, 0),
            new FunctionDefinition(189, "CWC", 6, 0),
            new FunctionDefinition(190, "V", 9, 0),
            new FunctionDefinition(191, "wvv", 12, 0),
            new FunctionDefinition(192, "vwww", 12, 0),
            new FunctionDefinition(193, "Rrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrr", 4, 0),
            new FunctionDefinition(194, "Rrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrr", 4, 0),
            new FunctionDefinition(195, "CWC", 6, 0),
            new FunctionDefinition(196, "CWC", 6, 0),
            new FunctionDefinition(197, "Vv", 3, 0),
            new FunctionDefinition(198, "V", 9, 0),
            new FunctionDefinition(199, "CwC", 6, 0),
            new FunctionDefinition(200, "V", -1, 0),
            new FunctionDefinition(201, "V", -1, 0),
            new FunctionDefinition(204, "Vv", -1, 0),
            new FunctionDefinition(205, "VVv", -1, 0),
            new FunctionDefinition(206, "VVv", -1, 0),
            new FunctionDefinition(207, "VVVV", -1, 0),
            new FunctionDefinition(208, "Vv", -1, 0),
            new FunctionDefinition(209, "Vv", -1, 0),
            new FunctionDefinition(210, "VVV", -1, 0),
            new FunctionDefinition(211, "V", -1, 0),
            new FunctionDefinition(212, "Vv", 3, 0),
            new FunctionDefinition(213, "Vv", 3, 0),
            new FunctionDefinition(214, "V", -1, 0),
            new FunctionDefinition(215, "V", -1, 0),
            new FunctionDefinition(216, "VCv", 4, 0),
            new FunctionDefinition(219, "VVvvv", 5, 0),
            new FunctionDefinition(220, "VVv", 2, 0),
            new FunctionDefinition(221, "", 2, 14),
            new FunctionDefinition(222, "VVVVVvv", 1, 8),
            new FunctionDefinition(223, "", 11, 0),
            new FunctionDefinition(224, "V", 11, 0),
            new FunctionDefinition(225, "", 11, 0),
            new FunctionDefinition(226, "Vww", 11, 0),
            new FunctionDefinition(227, "Rrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrr", 4, 0),
            new FunctionDefinition(228, "Qqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqq", 3, 0),
            new FunctionDefinition(229, "V", 3, 0),
            new FunctionDefinition(230, "V", 3, 0),
            new FunctionDefinition(231, "V", 3, 0),
            new FunctionDefinition(232, "V", 3, 0),
            new FunctionDefinition(233, "V", 3, 0),
            new FunctionDefinition(234, "V", 3, 0),
            new FunctionDefinition(235, "CWC", 6, 0),
            new FunctionDefinition(236, "VWwwWwwrww", 12, 0),
            new FunctionDefinition(237, "v", 11, 0),
            new FunctionDefinition(238, "", -1, 0),
            new FunctionDefinition(239, "Vv", -1, 0),
            new FunctionDefinition(240, "vvv", -1, 0),
            new FunctionDefinition(241, "VWwww", 12, 0),
            new FunctionDefinition(242, "VVvv", -1, 0),
            new FunctionDefinition(243, "Vvvv", 12, 0),
            new FunctionDefinition(244, "V", 9, 0),
            new FunctionDefinition(245, "", -1, 0),
            new FunctionDefinition(246, "Vvvvv", 12, 0),
            new FunctionDefinition(247, "VVVVv", 1, 8),
            new FunctionDefinition(248, "v", -1, 0),
            new FunctionDefinition(251, "v", -1, 0),
            new FunctionDefinition(252, "UU", 4, 0),
            new FunctionDefinition(253, "vq", -1, 0),
            new FunctionDefinition(254, "V", -1, 0),
            new FunctionDefinition(256, "v", -1, 0),
            new FunctionDefinition(257, "V", 12, 0),
            new FunctionDefinition(258, "Vv", -1, 0),
            new FunctionDefinition(259, "VVV", -1, 0),
            new FunctionDefinition(260, "Vvv", -1, 0),
            new FunctionDefinition(261, "V", 9, 0),
            new FunctionDefinition(262, "v", -1, 0),
            new FunctionDefinition(263, "v", -1, 0),
            new FunctionDefinition(264, "tv", -1, 0),
            new FunctionDefinition(265, "VVv", -1, 0),
            new FunctionDefinition(266, "VVv", -1, 0),
            new FunctionDefinition(267, "VVv", -1, 0),
            new FunctionDefinition(268, "Vv", 12, 0),
            new FunctionDefinition(269, "Rrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrr", 4, 0),
            new FunctionDefinition(270, "VVVvv", 4, 0),
            new FunctionDefinition(271, "V", 4, 0),
            new FunctionDefinition(272, "VVVvv", 4, 0),
            new FunctionDefinition(273, "VVVV", 4, 0),
            new FunctionDefinition(274, "VV", 4, 0),
            new FunctionDefinition(275, "VV", 4, 0),
            new FunctionDefinition(276, "VV", 3, 0),
            new FunctionDefinition(277, "VVV", 4, 0),
            new FunctionDefinition(278, "VVV", 4, 0),
            new FunctionDefinition(279, "V", 3, 0),
            new FunctionDefinition(280, "VVV", 4, 0),
            new FunctionDefinition(281, "VVV", 4, 0),
            new FunctionDefinition(282, "VVV", 4, 0),
            new FunctionDefinition(283, "V", 4, 0),
            new FunctionDefinition(284, "V", 4, 0),
            new FunctionDefinition(285, "VV", 3, 0),
            new FunctionDefinition(286, "VVVV", 4, 0),
            new FunctionDefinition(287, "VVV", 4, 0),
            new FunctionDefinition(288, "VV", 3, 0),
            new FunctionDefinition(289, "VVVV", 4, 0),
            new FunctionDefinition(290, "VVV", 4, 0),
            new FunctionDefinition(291, "VVV", 4, 0),
            new FunctionDefinition(292, "VVV", 4, 0),
            new FunctionDefinition(293, "VVVV", 4, 0),
            new FunctionDefinition(294, "V", 4, 0),
            new FunctionDefinition(295, "VVV", 4, 0),
            new FunctionDefinition(296, "V", 4, 0),
            new FunctionDefinition(297, "VVV", 4, 0),
            new FunctionDefinition(298, "V", 3, 0),
            new FunctionDefinition(299, "VV", 4, 0),
            new FunctionDefinition(300, "VVV", 4, 0),
            new FunctionDefinition(301, "VVV", 4, 0),
            new FunctionDefinition(302, "VVVV", 4, 0),
            new FunctionDefinition(303, "QQ", 3, 0),
            new FunctionDefinition(304, "QQ", 3, 0),
            new FunctionDefinition(305, "QQ", 3, 0),
            new FunctionDefinition(306, "QQ", 4, 0),
            new FunctionDefinition(307, "QQ", 4, 0),
            new FunctionDefinition(308, "QQ", 4, 0),
            new FunctionDefinition(309, "VQQ", 4, 0),
            new FunctionDefinition(310, "QQ", 4, 0),
            new FunctionDefinition(311, "QQ", 4, 0),
            new FunctionDefinition(312, "QQ", 4, 0),
            new FunctionDefinition(313, "QQ", 4, 0),
            new FunctionDefinition(314, "QQ", 4, 0),
            new FunctionDefinition(315, "QQ", 4, 0),
            new FunctionDefinition(316, "QQVV", 4, 0),
            new FunctionDefinition(317, "QQVv", 4, 0),
            new FunctionDefinition(318, "Rrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrr", 4, 0),
            new FunctionDefinition(319, "Rrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrr", 4, 0),
            new FunctionDefinition(320, "Rrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrr", 4, 0),
            new FunctionDefinition(321, "Rrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrr", 3, 0),
            new FunctionDefinition(322, "Rrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrr", 4, 0),
            new FunctionDefinition(323, "Rrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrr", 4, 0),
            new FunctionDefinition(324, "RVv", 4, 0),
            new FunctionDefinition(325, "RV", 4, 0),
            new FunctionDefinition(326, "RV", 4, 0),
            new FunctionDefinition(327, "RV", 4, 0),
            new FunctionDefinition(328, "RV", 4, 0),
            new FunctionDefinition(329, "RVv", 4, 0),
            new FunctionDefinition(330, "Qqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqq", 4, 0),
            new FunctionDefinition(331, "RV", 4, 0),
            new FunctionDefinition(332, "VV", 4, 0),
            new FunctionDefinition(334, "VVVv", -1, 0),
            new FunctionDefinition(335, "VVv", -1, 0),
            new FunctionDefinition(336, "Vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv", 7, 0),
            new FunctionDefinition(337, "VV", 3, 0),
            new FunctionDefinition(338, "vvvvvvvvv", -1, 0),
            new FunctionDefinition(339, "Vv", -1, 0),
            new FunctionDefinition(340, "Vvv", -1, 0),
            new FunctionDefinition(341, "Vvvv", -1, 0),
            new FunctionDefinition(342, "V", 3, 0),
            new FunctionDefinition(343, "V", 3, 0),
            new FunctionDefinition(344, "VCccccccccccccccccccccccccccccccccccccccccccccccccccccccccccccccccccccccccccccccccccccccccccccccccccccccccccccccccccccccccccccccccccccccccccccccccccccccccccccccccccccccccccccccccccccccccccccccccccccccccccccccccccccccccccccccccccccccccccccccccccccccccccccc", 3, 0),
            new FunctionDefinition(345, "CVc", 3, 0),
            new FunctionDefinition(346, "CV", 4, 0),
            new FunctionDefinition(347, "C", 4, 0),
            new FunctionDefinition(348, "Vv", -1, 0),
            new FunctionDefinition(349, "T", -1, 0),
            new FunctionDefinition(350, "VVVV", 1, 0),
            new FunctionDefinition(351, "VVV", 2, 0),
            new FunctionDefinition(352, "V", -1, 0),
            new FunctionDefinition(353, "VV", -1, 0),
            new FunctionDefinition(354, "Vv", 3, 0),
            new FunctionDefinition(355, "vvvv", 12, 0),
            new FunctionDefinition(356, "vvvvv", 12, 0),
            new FunctionDefinition(357, "Vv", -1, 0),
            new FunctionDefinition(358, "CV", -1, 0),
            new FunctionDefinition(359, "Vt", 5, 0),
            new FunctionDefinition(360, "C", -1, 0),
            new FunctionDefinition(361, "Rrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrr", 4, 0),
            new FunctionDefinition(362, "Rrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrr", 4, 0),
            new FunctionDefinition(363, "Rrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrr", 4, 0),
            new FunctionDefinition(364, "Rrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrr", 4, 0),
            new FunctionDefinition(365, "Rrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrr", 4, 0),
            new FunctionDefinition(366, "Rrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrr", 4, 0),
            new FunctionDefinition(367, "Rrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrr", 4, 0),
            new FunctionDefinition(368, "", -1, 0),
            new FunctionDefinition(369, "", -1, 0),
            new FunctionDefinition(370, "", -1, 0),
            new FunctionDefinition(371, "", -1, 0),
            new FunctionDefinition(372, "", -1, 0),
            new FunctionDefinition(373, "", -1, 0),
            new FunctionDefinition(374, "", -1, 0),
            new FunctionDefinition(375, "", -1, 0),
            new FunctionDefinition(376, "", -1, 0),
            new FunctionDefinition(377, "", -1, 0),
            new FunctionDefinition(378, "", -1, 0),
            new FunctionDefinition(379, "", -1, 0),
            new FunctionDefinition(380, "", -1, 0),
            new FunctionDefinition(381, "", -1, 0),
            new FunctionDefinition(382, "", -1, 0),
            new FunctionDefinition(383, "", -1, 0),
            new FunctionDefinition(384, "Rr", 10, 0),
            new FunctionDefinition(385, "R", 10, 0),
            new FunctionDefinition(386, "Rr", 10, 0),
            new FunctionDefinition(387, "Rr", 10, 0),
            new FunctionDefinition(388, "Rr", 10, 0),
            new FunctionDefinition(389, "Rr", 10, 0),
            new FunctionDefinition(390, "Rr", 10, 0),
            new FunctionDefinition(391, "Rr", 10, 0),
            new FunctionDefinition(392, "R", 10, 0),
            new FunctionDefinition(393, "R", 10, 0),
            new FunctionDefinition(394, "Rr", 10, 0),
            new FunctionDefinition(395, "Rr", 10, 0),
            new FunctionDefinition(396, "RR", 10, 0),
            new FunctionDefinition(397, "RR", 10, 0),
            new FunctionDefinition(398, "RR", 10, 0),
            new FunctionDefinition(399, "R", 10, 0),
            new FunctionDefinition(400, "R", 10, 0),
            new FunctionDefinition(401, "R", 10, 0),
            new FunctionDefinition(402, "R", 10, 0),
            new FunctionDefinition(403, "R", 10, 0),
            new FunctionDefinition(404, "R", 10, 0),
            new FunctionDefinition(405, "R", 10, 0),
            new FunctionDefinition(406, "R", 10, 0),
            new FunctionDefinition(407, "R", 10, 0),
            new FunctionDefinition(408, "R", 10, 0),
            new FunctionDefinition(409, "R", 10, 0),
            new FunctionDefinition(410, "R", 10, 0),
            new FunctionDefinition(411, "RRr", 10, 0),
            new FunctionDefinition(412, "Rrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrr", 10, 0),
            new FunctionDefinition(413, "Rrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrr", 10, 0),
            new FunctionDefinition(414, "RRRR", 3, 0),
            new FunctionDefinition(415, "R", 3, 0),
            new FunctionDefinition(416, "R", 3, 0),
            new FunctionDefinition(417, "RR", 3, 0),
            new FunctionDefinition(418, "Rr", 10, 0),
            new FunctionDefinition(419, "Rr", 10, 0),
            new FunctionDefinition(420, "R", 9, 0),
            new FunctionDefinition(421, "R", 9, 0),
            new FunctionDefinition(422, "RR", 3, 0),
            new FunctionDefinition(423, "Rr", 10, 0),
            new FunctionDefinition(424, "R", 10, 0),
            new FunctionDefinition(425, "RR", 10, 0),
            new FunctionDefinition(426, "RR", 10, 0),
            new FunctionDefinition(427, "RR", 10, 0),
            new FunctionDefinition(428, "RR", 10, 0),
            new FunctionDefinition(429, "RRr", 1, 0),
            new FunctionDefinition(430, "RRR", 1, 0),
            new FunctionDefinition(431, "RRRRRr", 1, 0),
            new FunctionDefinition(432, "RRRRRr", 1, 0),
            new FunctionDefinition(433, "RRRRr", 1, 0),
            new FunctionDefinition(434, "RRRRr", 1, 0),
            new FunctionDefinition(435, "RRRRr", 1, 0),
            new FunctionDefinition(436, "RRRRr", 1, 0),
            new FunctionDefinition(437, "RRRRr", 1, 0),
            new FunctionDefinition(438, "RRR", 1, 0),
            new FunctionDefinition(439, "RRR", 1, 0),
            new FunctionDefinition(440, "RRR", 1, 0),
            new FunctionDefinition(441, "RRRRRRr", 1, 0),
            new FunctionDefinition(442, "RRRRRRr", 1, 0),
            new FunctionDefinition(443, "RR", 1, 0),
            new FunctionDefinition(444, "RR", 1, 0),
            new FunctionDefinition(445, "RR", 1, 0),
            new FunctionDefinition(446, "RR", 1, 0),
            new FunctionDefinition(447, "RRRRRR", 1, 0),
            new FunctionDefinition(448, "RRRRRR", 1, 0),
            new FunctionDefinition(449, "RR", 2, 0),
            new FunctionDefinition(450, "RR", 2, 0),
            new FunctionDefinition(451, "RRr", 2, 0),
            new FunctionDefinition(452, "RRRr", 1, 0),
            new FunctionDefinition(453, "RRRr", 1, 0),
            new FunctionDefinition(454, "RRRr", 1, 0),
            new FunctionDefinition(455, "RRRr", 1, 0),
            new FunctionDefinition(456, "RRRr", 1, 0),
            new FunctionDefinition(457, "RRRr", 1, 0),
            new FunctionDefinition(458, "RRRRRr", 1, 0),
            new FunctionDefinition(459, "RRRRRr", 1, 0),
            new FunctionDefinition(460, "RRRRRRRr", 1, 0),
            new FunctionDefinition(461, "RRRRRRRr", 1, 0),
            new FunctionDefinition(462, "RRRRRRRRr", 1, 0),
            new FunctionDefinition(463, "RRRRRRRRr", 1, 0),
            new FunctionDefinition(464, "RR", 3, 0),
            new FunctionDefinition(465, "Rr", 2, 0),
            new FunctionDefinition(466, "RRRRRRr", 1, 0),
            new FunctionDefinition(467, "RRRRRRr", 1, 0),
            new FunctionDefinition(468, "RRR", 10, 0),
            new FunctionDefinition(469, "RRRRRRr", 1, 0),
            new FunctionDefinition(470, "RRRrr", 1, 0),
            new FunctionDefinition(471, "RRr", 2, 0),
            new FunctionDefinition(472, "RRr", 2, 0),
            new FunctionDefinition(473, "Rrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrr", 3, 0),
            new FunctionDefinition(474, "Rrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrr", 3, 0),
            new FunctionDefinition(475, "Rrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrr", 3, 0),
            new FunctionDefinition(476, "RR", 1, 0),
            new FunctionDefinition(477, "", -1, 0),
            new FunctionDefinition(478, "", -1, 0),
            new FunctionDefinition(479, "", -1, 0),
            new FunctionDefinition(480, "VR", 8, 0),
            new FunctionDefinition(481, "CVcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcv", 4, 0),
            new FunctionDefinition(482, "CCVcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcv", 3, 0),
            new FunctionDefinition(483, "CVc", 4, 0),
            new FunctionDefinition(484, "CCVcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcv", 4, 0),
            new FunctionDefinition(32768, "v", 12, 0),
            new FunctionDefinition(32769, "Vvvvvvvvvvvvvv", 12, 0),
            new FunctionDefinition(32770, "Tttttttttttttt", -1, 0),
            new FunctionDefinition(32771, "", -1, 0),
            new FunctionDefinition(32772, "", 12, 0),
            new FunctionDefinition(32773, "vvvvvv", 12, 0),
            new FunctionDefinition(32774, "V", 12, 0),
            new FunctionDefinition(32775, "vvvvvvvvvtvvtvvvtvvvv", -1, 0),
            new FunctionDefinition(32776, "vvvvvvvvvvvv", -1, 0),
            new FunctionDefinition(32777, "V", -1, 0),
            new FunctionDefinition(32778, "", 12, 0),
            new FunctionDefinition(32779, "", -1, 0),
            new FunctionDefinition(32780, "vvvv", -1, 0),
            new FunctionDefinition(32781, "VVv", -1, 0),
            new FunctionDefinition(32782, "vvv", -1, 0),
            new FunctionDefinition(32783, "v", -1, 0),
            new FunctionDefinition(32784, "vv", -1, 0),
            new FunctionDefinition(32785, "wv", -1, 0),
            new FunctionDefinition(32790, "w", -1, 0),
            new FunctionDefinition(32791, "ww", -1, 0),
            new FunctionDefinition(32792, "", -1, 0),
            new FunctionDefinition(32793, "", -1, 0),
            new FunctionDefinition(32794, "VV", -1, 0),
            new FunctionDefinition(32795, "vvvvvvvvv", -1, 0),
            new FunctionDefinition(32796, "vvvvv", 12, 0),
            new FunctionDefinition(32797, "v", -1, 0),
            new FunctionDefinition(32798, "V", -1, 0),
            new FunctionDefinition(32799, "", 12, 0),
            new FunctionDefinition(32800, "", -1, 0),
            new FunctionDefinition(32802, "V", -1, 0),
            new FunctionDefinition(32803, "v", -1, 0),
            new FunctionDefinition(32804, "", -1, 0),
            new FunctionDefinition(32805, "", -1, 0),
            new FunctionDefinition(32806, "", -1, 0),
            new FunctionDefinition(32807, "vwwwwwwvvv", 12, 0),
            new FunctionDefinition(32808, "vvvvvv", 12, 0),
            new FunctionDefinition(32809, "ww", -1, 0),
            new FunctionDefinition(32810, "V", 12, 0),
            new FunctionDefinition(32811, "vvvvv", 12, 0),
            new FunctionDefinition(32812, "vv", -1, 0),
            new FunctionDefinition(32813, "vvvvvvvvvvv", 12, 0),
            new FunctionDefinition(32814, "vv", 12, 0),
            new FunctionDefinition(32815, "vwwww", 12, 0),
            new FunctionDefinition(32816, "", 12, 0),
            new FunctionDefinition(32817, "ww", 12, 0),
            new FunctionDefinition(32818, "ww", 12, 0),
            new FunctionDefinition(32819, "w", 12, 0),
            new FunctionDefinition(32820, "v", 12, 0),
            new FunctionDefinition(32821, "vvvv", 12, 0),
            new FunctionDefinition(32822, "v", 12, 0),
            new FunctionDefinition(32823, "v", 12, 0),
            new FunctionDefinition(32824, "", 12, 0),
            new FunctionDefinition(32825, "", 12, 0),
            new FunctionDefinition(32829, "Vrwwwwv", 12, 0),
            new FunctionDefinition(32830, "vvvv", -1, 0),
            new FunctionDefinition(32831, "wv", 12, 0),
            new FunctionDefinition(32832, "VVVVvv", 12, 0),
            new FunctionDefinition(32833, "", 12, 0),
            new FunctionDefinition(32834, "", 12, 0),
            new FunctionDefinition(32835, "Vv", 12, 0),
            new FunctionDefinition(32836, "Vv", 12, 0),
            new FunctionDefinition(32837, "Vv", 12, 0),
            new FunctionDefinition(32838, "Vv", 12, 0),
            new FunctionDefinition(32839, "Vv", 12, 0),
            new FunctionDefinition(32840, "Vv", 12, 0),
            new FunctionDefinition(32841, "V", -1, 0),
            new FunctionDefinition(32842, "", -1, 0),
            new FunctionDefinition(32843, "", -1, 0),
            new FunctionDefinition(32844, "vvvvvvv", 12, 0),
            new FunctionDefinition(32845, "v", -1, 0),
            new FunctionDefinition(32846, "vvvv", 12, 0),
            new FunctionDefinition(32847, "v", 12, 0),
            new FunctionDefinition(32848, "Vvv", 12, 0),
            new FunctionDefinition(32849, "", -1, 0),
            new FunctionDefinition(32850, "", -1, 0),
            new FunctionDefinition(32851, "", -1, 0),
            new FunctionDefinition(32852, "vvvvvvvvvvvv", 12, 0),
            new FunctionDefinition(32853, "Vvvvvvvvvv", -1, 0),
            new FunctionDefinition(32854, "Vvvvvvvvvvvv", -1, 0),
            new FunctionDefinition(32855, "vvvvvvvv", 12, 0),
            new FunctionDefinition(32856, "V", 12, 0),
            new FunctionDefinition(32857, "vvvvvvvv", 12, 0),
            new FunctionDefinition(32858, "", -1, 0),
            new FunctionDefinition(32859, "vw", -1, 0),
            new FunctionDefinition(32860, "", -1, 0),
            new FunctionDefinition(32861, "", -1, 0),
            new FunctionDefinition(32862, "V", -1, 0),
            new FunctionDefinition(32863, "vvvvvvvvvvvvvvvv", -1, 0),
            new FunctionDefinition(32864, "Tw", 12, 0),
            new FunctionDefinition(32865, "Tw", 12, 0),
            new FunctionDefinition(32866, "Tw", 12, 0),
            new FunctionDefinition(32867, "", -1, 0),
            new FunctionDefinition(32868, "", -1, 0),
            new FunctionDefinition(32869, "", 12, 0),
            new FunctionDefinition(32870, "", 12, 0),
            new FunctionDefinition(32871, "vv", 12, 0),
            new FunctionDefinition(32872, "v", 12, 0),
            new FunctionDefinition(32873, "v", 12, 0),
            new FunctionDefinition(32874, "", -1, 0),
            new FunctionDefinition(32875, "", -1, 0),
            new FunctionDefinition(32876, "vvv", -1, 0),
            new FunctionDefinition(32877, "ww", 12, 0),
            new FunctionDefinition(32878, "V", 12, 0),
            new FunctionDefinition(32879, "V", 12, 0),
            new FunctionDefinition(32880, "v", 12, 0),
            new FunctionDefinition(32881, "v", 12, 0),
            new FunctionDefinition(32882, "v", 12, 0),
            new FunctionDefinition(32883, "v", 12, 0),
            new FunctionDefinition(32884, "Vv", 12, 0),
            new FunctionDefinition(32885, "Vv", 12, 0),
            new FunctionDefinition(32886, "Vvv", 12, 0),
            new FunctionDefinition(32887, "vvv", 12, 0),
            new FunctionDefinition(32888, "v", -1, 0),
            new FunctionDefinition(32889, "", -1, 0),
            new FunctionDefinition(32890, "Vv", 12, 0),
            new FunctionDefinition(32892, "", -1, 0),
            new FunctionDefinition(32893, "vv", -1, 0),
            new FunctionDefinition(32894, "", -1, 0),
            new FunctionDefinition(32895, "vwww", 12, 0),
            new FunctionDefinition(32896, "vww", 12, 0),
            new FunctionDefinition(32897, "vww", -1, 0),
            new FunctionDefinition(32898, "VVvvvv", 12, 0),
            new FunctionDefinition(32899, "Vv", -1, 0),
            new FunctionDefinition(32900, "Vvv", -1, 0),
            new FunctionDefinition(32901, "TVVVVVv", -1, 0),
            new FunctionDefinition(32902, "vvvvvvvvvv", -1, 0),
            new FunctionDefinition(32903, "vvv", 12, 0),
            new FunctionDefinition(32904, "", -1, 0),
            new FunctionDefinition(32905, "vv", -1, 0),
            new FunctionDefinition(32906, "vv", -1, 0),
            new FunctionDefinition(32907, "vv", -1, 0),
            new FunctionDefinition(32908, "V", -1, 0),
            new FunctionDefinition(32910, "vvvv", -1, 0),
            new FunctionDefinition(32911, "", 12, 0),
            new FunctionDefinition(32912, "vv", 12, 0),
            new FunctionDefinition(32913, "vvvvvv", -1, 0),
            new FunctionDefinition(32914, "", 12, 0),
            new FunctionDefinition(32915, "v", -1, 0),
            new FunctionDefinition(32916, "VVvv", -1, 0),
            new FunctionDefinition(32917, "v", 11, 0),
            new FunctionDefinition(32918, "vvvvvvvvv", -1, 0),
            new FunctionDefinition(32919, "", 12, 0),
            new FunctionDefinition(32920, "", 12, 0),
            new FunctionDefinition(32921, "", -1, 0),
            new FunctionDefinition(32923, "v", -1, 0),
            new FunctionDefinition(32927, "VVv", -1, 0),
            new FunctionDefinition(32929, "V", 12, 0),
            new FunctionDefinition(32930, "v", -1, 0),
            new FunctionDefinition(32931, "v", -1, 0),
            new FunctionDefinition(32932, "v", -1, 0),
            new FunctionDefinition(32934, "VVv", -1, 0),
            new FunctionDefinition(32935, "", 12, 0),
            new FunctionDefinition(32936, "Vv", -1, 0),
            new FunctionDefinition(32937, "", -1, 0),
            new FunctionDefinition(32938, "vv", -1, 0),
            new FunctionDefinition(32939, "vv", -1, 0),
            new FunctionDefinition(32940, "", -1, 0),
            new FunctionDefinition(32941, "", -1, 0),
            new FunctionDefinition(32942, "", 12, 0),
            new FunctionDefinition(32943, "", 12, 0),
            new FunctionDefinition(32953, "V", -1, 0),
            new FunctionDefinition(32955, "V", 12, 0),
            new FunctionDefinition(32956, "vv", -1, 0),
            new FunctionDefinition(32957, "Rvv", -1, 0),
            new FunctionDefinition(32958, "vvvvvvvvv", -1, 0),
            new FunctionDefinition(32959, "tvvvv", -1, 0),
            new FunctionDefinition(32961, "V", -1, 0),
            new FunctionDefinition(32962, "V", -1, 0),
            new FunctionDefinition(32963, "V", -1, 0),
            new FunctionDefinition(32964, "V", -1, 0),
            new FunctionDefinition(32965, "vvvvvv", -1, 0),
            new FunctionDefinition(32966, "www", 12, 0),
            new FunctionDefinition(32967, "t", -1, 0),
            new FunctionDefinition(32968, "V", -1, 0),
            new FunctionDefinition(32969, "vv", -1, 0),
            new FunctionDefinition(32970, "v", -1, 0),
            new FunctionDefinition(32971, "V", -1, 0),
            new FunctionDefinition(32972, "VVvv", -1, 0),
            new FunctionDefinition(32974, "", -1, 0),
            new FunctionDefinition(32975, "vv", 12, 0),
            new FunctionDefinition(32979, "", 12, 0),
            new FunctionDefinition(32980, "v", -1, 0),
            new FunctionDefinition(32981, "w", 12, 0),
            new FunctionDefinition(32982, "vv", -1, 0),
            new FunctionDefinition(32983, "vv", 12, 0),
            new FunctionDefinition(32984, "", -1, 0),
            new FunctionDefinition(32985, "vvvv", -1, 0),
            new FunctionDefinition(32986, "VV", -1, 0),
            new FunctionDefinition(32988, "VVvvvvvvvv", -1, 0),
            new FunctionDefinition(32990, "", -1, 0),
            new FunctionDefinition(32991, "Vvvv", 12, 0),
            new FunctionDefinition(32992, "vv", -1, 0),
            new FunctionDefinition(32993, "Vvvvvvvvvvvvvv", -1, 0),
            new FunctionDefinition(32994, "Vvvvvvvvvvvvv", -1, 0),
            new FunctionDefinition(32995, "vv", -1, 0),
            new FunctionDefinition(32996, "vrrrrw", 12, 0),
            new FunctionDefinition(32997, "Vvvvvvvvvvvvv", -1, 0),
            new FunctionDefinition(33008, "Vvvvvvvvvvv", -1, 0),
            new FunctionDefinition(33011, "w", -1, 0),
            new FunctionDefinition(33017, "Vv", 12, 0),
            new FunctionDefinition(33018, "v", -1, 0),
            new FunctionDefinition(33019, "Vrwwwww", -1, 0),
            new FunctionDefinition(33020, "", -1, 0),
            new FunctionDefinition(33021, "", -1, 0),
            new FunctionDefinition(33022, "vvv", -1, 0),
            new FunctionDefinition(33024, "v", 12, 0),
            new FunctionDefinition(33027, "Vvvvvvv", -1, 0),
            new FunctionDefinition(33028, "v", -1, 0),
            new FunctionDefinition(33029, "VVv", -1, 0),
            new FunctionDefinition(33030, "vvv", -1, 0),
            new FunctionDefinition(33033, "wvv", -1, 0),
            new FunctionDefinition(33034, "wvv", -1, 0),
            new FunctionDefinition(33035, "VVwvv", 12, 0),
            new FunctionDefinition(33036, "Q", 12, 0),
            new FunctionDefinition(33037, "Vvvvvvv", -1, 0),
            new FunctionDefinition(33040, "V", -1, 0),
            new FunctionDefinition(33041, "V", -1, 0),
            new FunctionDefinition(33042, "wv", -1, 0),
            new FunctionDefinition(33045, "VVQ", -1, 0),
            new FunctionDefinition(33046, "v", -1, 0),
            new FunctionDefinition(33047, "vv", 12, 0),
            new FunctionDefinition(33048, "vv", 12, 0),
            new FunctionDefinition(33049, "Tvv", -1, 0),
            new FunctionDefinition(33050, "Tvv", -1, 0),
            new FunctionDefinition(33051, "Tvv", -1, 0),
            new FunctionDefinition(33052, "Vvv", -1, 0),
            new FunctionDefinition(33053, "v", -1, 0),
            new FunctionDefinition(33056, "vWvvvvvvvvvvvv", -1, 0),
            new FunctionDefinition(33057, "VV", -1, 0),
            new FunctionDefinition(33058, "VVvvvv", -1, 0),
            new FunctionDefinition(33059, "tvv", -1, 0),
            new FunctionDefinition(33060, "v", 12, 0),
            new FunctionDefinition(33061, "VVw", -1, 0),
            new FunctionDefinition(33063, "vv", -1, 0),
            new FunctionDefinition(33064, "VV", -1, 0),
            new FunctionDefinition(33065, "v", -1, 0),
            new FunctionDefinition(33066, "VV", -1, 0),
            new FunctionDefinition(33068, "v", -1, 0),
            new FunctionDefinition(33070, "", -1, 0),
            new FunctionDefinition(33073, "W", -1, 0),
            new FunctionDefinition(33074, "V", -1, 0),
            new FunctionDefinition(33075, "Vqwvvv", -1, 0),
            new FunctionDefinition(33076, "Vvqwvvv", -1, 0),
            new FunctionDefinition(33077, "V", -1, 0),
            new FunctionDefinition(33078, "", -1, 0),
            new FunctionDefinition(33079, "wv", -1, 0),
            new FunctionDefinition(33080, "vrwvvvvvv", -1, 0),
            new FunctionDefinition(33081, "vvvvvq", -1, 0),
            new FunctionDefinition(33082, "vvvv", -1, 0),
            new FunctionDefinition(33083, "vvvv", -1, 0),
            new FunctionDefinition(33084, "vtttv", -1, 0),
            new FunctionDefinition(33086, "vvvvvvvvv", -1, 0),
            new FunctionDefinition(33087, "vvvvvvvvvvv", -1, 0),
            new FunctionDefinition(33088, "vvvvvvvvvvvvvvv", 12, 0),
            new FunctionDefinition(33089, "VVv", -1, 0),
            new FunctionDefinition(33090, "", -1, 0),
            new FunctionDefinition(33093, "vvv", -1, 0),
            new FunctionDefinition(33096, "V", -1, 0),
            new FunctionDefinition(33104, "rvvvvv", -1, 0),
            new FunctionDefinition(33106, "", -1, 0),
            new FunctionDefinition(33107, "wwv", -1, 0),
            new FunctionDefinition(33110, "Vv", -1, 0),
            new FunctionDefinition(33111, "VV", -1, 0),
            new FunctionDefinition(33112, "Vv", 12, 0),
            new FunctionDefinition(33118, "Vvvvvvvv", -1, 0),
            new FunctionDefinition(33120, "vvvvvvv", -1, 0),
            new FunctionDefinition(33122, "v", 12, 0),
            new FunctionDefinition(33123, "vvvvv", -1, 0),
            new FunctionDefinition(33124, "vvvvvvvvvvvvv", -1, 0),
            new FunctionDefinition(33138, "VWwwv", 12, 0),
            new FunctionDefinition(33141, "", -1, 0),
            new FunctionDefinition(33142, "", -1, 0),
            new FunctionDefinition(33143, "", -1, 0),
            new FunctionDefinition(33144, "", -1, 0),
            new FunctionDefinition(33145, "", -1, 0),
            new FunctionDefinition(33146, "", -1, 0),
            new FunctionDefinition(33147, "vvv", 12, 0),
            new FunctionDefinition(33148, "vvvvv", 12, 0),
            new FunctionDefinition(33149, "vvvvvvvvvvvvvv", 12, 0),
            new FunctionDefinition(33150, "Vvvvvvvvvv", -1, 0),
            new FunctionDefinition(33151, "vv", 12, 0),
            new FunctionDefinition(33152, "v", 12, 0),
            new FunctionDefinition(33153, "t", 12, 0),
            new FunctionDefinition(33154, "VV", 12, 0),
            new FunctionDefinition(33156, "V", -1, 0),
            new FunctionDefinition(33158, "Vv", -1, 0),
            new FunctionDefinition(33159, "V", -1, 0),
            new FunctionDefinition(33160, "Wvvvvv", -1, 0),
            new FunctionDefinition(33161, "", -1, 0),
            new FunctionDefinition(33163, "v", -1, 0),
            new FunctionDefinition(33164, "", -1, 0),
            new FunctionDefinition(33166, "VVTvvv", -1, 0),
            new FunctionDefinition(33167, "", -1, 0),
            new FunctionDefinition(33168, "v", -1, 0),
            new FunctionDefinition(33180, "Vv", -1, 0),
            new FunctionDefinition(33181, "", 12, 0),
            new FunctionDefinition(33182, "", 12, 0),
            new FunctionDefinition(33183, "v", -1, 0),
            new FunctionDefinition(33184, "v", 12, 0),
            new FunctionDefinition(33185, "vvv", -1, 0),
            new FunctionDefinition(33188, "vvvvvvv", 12, 0),
            new FunctionDefinition(33189, "vv", -1, 0),
            new FunctionDefinition(33190, "wvvvvvvvvvt", 12, 0),
            new FunctionDefinition(33191, "Vvvv", -1, 0),
            new FunctionDefinition(33192, "", -1, 0),
            new FunctionDefinition(33193, "vv", -1, 0),
            new FunctionDefinition(33198, "vvv", -1, 0),
            new FunctionDefinition(33199, "", -1, 0),
            new FunctionDefinition(33200, "", -1, 0),
            new FunctionDefinition(33201, "vvvv", -1, 0),
            new FunctionDefinition(33202, "", -1, 0),
            new FunctionDefinition(33203, "vvvvv", 12, 0),
            new FunctionDefinition(33204, "vvv", 12, 0),
            new FunctionDefinition(33205, "vvvvv", 12, 0),
            new FunctionDefinition(33206, "vvvv", -1, 0),
            new FunctionDefinition(33207, "v", -1, 0),
            new FunctionDefinition(33208, "V", -1, 0),
            new FunctionDefinition(33209, "vvvvvvvvvvvvt", -1, 0),
            new FunctionDefinition(33210, "V", -1, 0),
            new FunctionDefinition(33211, "V", -1, 0),
            new FunctionDefinition(33212, "vv", 12, 0),
            new FunctionDefinition(33213, "vvvvvv", -1, 0),
            new FunctionDefinition(33214, "V", -1, 0),
            new FunctionDefinition(33215, "vvvv", 12, 0),
            new FunctionDefinition(33216, "", 12, 0),
            new FunctionDefinition(33217, "", -1, 0),
            new FunctionDefinition(33219, "Vv", -1, 0),
            new FunctionDefinition(33220, "VV", -1, 0),
            new FunctionDefinition(33221, "Vv", -1, 0),
            new FunctionDefinition(33222, "Tv", -1, 0),
            new FunctionDefinition(33223, "v", 12, 0),
            new FunctionDefinition(33224, "v", 12, 0),
            new FunctionDefinition(33226, "Uv", -1, 0),
            new FunctionDefinition(33227, "V", -1, 0),
            new FunctionDefinition(33228, "v", -1, 0),
            new FunctionDefinition(33229, "r", -1, 0),
            new FunctionDefinition(33230, "rr", -1, 0),
            new FunctionDefinition(33231, "vvrr", -1, 0),
            new FunctionDefinition(33232, "vvrr", -1, 0),
            new FunctionDefinition(33233, "vvvvvvvvvvvvvvv", -1, 0),
            new FunctionDefinition(33234, "vvv", -1, 0),
            new FunctionDefinition(33235, "", -1, 0),
            new FunctionDefinition(33236, "v", -1, 0),
            new FunctionDefinition(33237, "V", -1, 0),
            new FunctionDefinition(33238, "rrrvrv", -1, 0),
            new FunctionDefinition(33239, "vvv", 12, 0),
            new FunctionDefinition(33240, "v", 12, 0),
            new FunctionDefinition(33241, "v", -1, 0),
            new FunctionDefinition(33242, "vvvvv", -1, 0),
            new FunctionDefinition(33244, "vvvvvvvvvvvvvv", -1, 0),
            new FunctionDefinition(33245, "", -1, 0),
            new FunctionDefinition(33246, "V", -1, 0),
            new FunctionDefinition(33250, "", -1, 0),
            new FunctionDefinition(33261, "V", -1, 0),
            new FunctionDefinition(33262, "Vvv", -1, 0),
            new FunctionDefinition(33263, "V", -1, 0),
            new FunctionDefinition(36869, "vvvvvv", 12, 0),
            new FunctionDefinition(37140, "v", -1, 0),
            new FunctionDefinition(37187, "", -1, 0),
            new FunctionDefinition(37258, "", -1, 0),
            new FunctionDefinition(37314, "", -1, 0),
            new FunctionDefinition(37339, "", -1, 0)
    };

    /**
     * Ids 1 to 112 without a gap, so id n sits at index n - 1, for example id 44 at index 43. The
     * third value is always -1, 1, 2, 3, 9 or 10.
     */
    final static FunctionEntry[] sFunctionEntries = new FunctionEntry[]{
            new FunctionEntry(1, "RRRRRRr", 1),
            new FunctionEntry(2, "RRRrr", 1),
            new FunctionEntry(3, "RRRRRRr", 1),
            new FunctionEntry(4, "RRRRRRr", 1),
            new FunctionEntry(5, "Rrrrr", -1),
            new FunctionEntry(6, "RrRr", -1),
            new FunctionEntry(7, "Rrrr", -1),
            new FunctionEntry(8, "RR", 10),
            new FunctionEntry(9, "RR", 10),
            new FunctionEntry(10, "RR", 10),
            new FunctionEntry(11, "RR", 10),
            new FunctionEntry(12, "R", 10),
            new FunctionEntry(13, "Rr", 10),
            new FunctionEntry(14, "Rr", 10),
            new FunctionEntry(15, "RRr", 10),
            new FunctionEntry(16, "RRR", 10),
            new FunctionEntry(17, "RRRr", 1),
            new FunctionEntry(18, "RRRr", 1),
            new FunctionEntry(19, "RRRr", 1),
            new FunctionEntry(20, "RRRr", 1),
            new FunctionEntry(21, "RRRr", 1),
            new FunctionEntry(22, "RRRr", 1),
            new FunctionEntry(23, "RRRRRR", 1),
            new FunctionEntry(24, "RRRRRR", 1),
            new FunctionEntry(25, "Rr", 10),
            new FunctionEntry(26, "Rr", 10),
            new FunctionEntry(27, "Rr", 10),
            new FunctionEntry(28, "Rr", 10),
            new FunctionEntry(29, "Rrrrrrrr", -1),
            new FunctionEntry(30, "RRRRr", 1),
            new FunctionEntry(31, "RR", 1),
            new FunctionEntry(32, "RR", 1),
            new FunctionEntry(33, "RRRRRr", 1),
            new FunctionEntry(34, "RR", 2),
            new FunctionEntry(35, "RR", 1),
            new FunctionEntry(36, "RR", 2),
            new FunctionEntry(37, "Rr", 10),
            new FunctionEntry(38, "R", 10),
            new FunctionEntry(39, "Rrrrr", -1),
            new FunctionEntry(40, "R", 3),
            new FunctionEntry(41, "Rrrr", -1),
            new FunctionEntry(42, "RRrr", -1),
            new FunctionEntry(43, "RR", 1),
            new FunctionEntry(44, "Rrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrr", 3),
            new FunctionEntry(45, "Rr", 10),
            new FunctionEntry(46, "Rr", 10),
            new FunctionEntry(47, "R", 10),
            new FunctionEntry(48, "Rr", 10),
            new FunctionEntry(49, "Rrrrrrr", -1),
            new FunctionEntry(50, "R", 10),
            new FunctionEntry(51, "R", 10),
            new FunctionEntry(52, "R", 10),
            new FunctionEntry(53, "R", 10),
            new FunctionEntry(54, "R", 10),
            new FunctionEntry(55, "RR", 10),
            new FunctionEntry(56, "R", 10),
            new FunctionEntry(57, "R", 10),
            new FunctionEntry(58, "R", 10),
            new FunctionEntry(59, "R", 10),
            new FunctionEntry(60, "RR", 10),
            new FunctionEntry(61, "Rrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrr", 10),
            new FunctionEntry(62, "R", 10),
            new FunctionEntry(63, "R", 10),
            new FunctionEntry(64, "R", 10),
            new FunctionEntry(65, "RR", 10),
            new FunctionEntry(66, "Rrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrr", 10),
            new FunctionEntry(67, "RRRRr", 1),
            new FunctionEntry(68, "R", 9),
            new FunctionEntry(69, "R", 9),
            new FunctionEntry(70, "Rrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrr", 3),
            new FunctionEntry(71, "Rrrr", -1),
            new FunctionEntry(72, "Rrrr", -1),
            new FunctionEntry(73, "RRRRRr", 1),
            new FunctionEntry(74, "Rrrrrr", -1),
            new FunctionEntry(75, "RR", 3),
            new FunctionEntry(76, "Rrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrr", 3),
            new FunctionEntry(77, "RRr", 2),
            new FunctionEntry(78, "RR", 1),
            new FunctionEntry(79, "Rr", 10),
            new FunctionEntry(80, "R", 10),
            new FunctionEntry(81, "Rr", 10),
            new FunctionEntry(82, "RRRRRRRRr", 1),
            new FunctionEntry(83, "RRRRRRRRr", 1),
            new FunctionEntry(84, "RRRRRRRr", 1),
            new FunctionEntry(85, "RRRRRRRr", 1),
            new FunctionEntry(86, "RRRRRRr", 1),
            new FunctionEntry(87, "RRRRr", 1),
            new FunctionEntry(88, "RRRRRr", 1),
            new FunctionEntry(89, "RRrrrr", -1),
            new FunctionEntry(90, "RRrrr", -1),
            new FunctionEntry(91, "RR", 3),
            new FunctionEntry(92, "RR", 3),
            new FunctionEntry(93, "rrrrrrrrrr", -1),
            new FunctionEntry(94, "Rrrr", -1),
            new FunctionEntry(95, "RRRRr", 1),
            new FunctionEntry(96, "RRrrrrrrrrrrr", -1),
            new FunctionEntry(97, "Rrrrr", -1),
            new FunctionEntry(98, "RRRR", 3),
            new FunctionEntry(99, "R", 3),
            new FunctionEntry(100, "RRR", 1),
            new FunctionEntry(101, "RRR", 1),
            new FunctionEntry(102, "RRR", 1),
            new FunctionEntry(103, "RRrrrr", -1),
            new FunctionEntry(104, "Rr", 2),
            new FunctionEntry(105, "RRr", 2),
            new FunctionEntry(106, "RRr", 1),
            new FunctionEntry(107, "RRR", 1),
            new FunctionEntry(108, "RRr", 2),
            new FunctionEntry(109, "RRRRRRr", 1),
            new FunctionEntry(110, "RRRRr", 1),
            new FunctionEntry(111, "RRRRRr", 1),
            new FunctionEntry(112, "RRrrrrRR", -1)
    };

    /**
     * Ids 485 to 608 with only 524 missing, so the index is id - 485 up to 523 and id - 486 from
     * 525 on: id 525 is at index 39 and id 608 at index 122. The numbering starts right after id
     * 484, the last one below 32768 in sFunctionDefinitions, so the two tables do not overlap.
     */
    final static ExtendedFunctionDefinition[] sExtendedFunctionDefinitions = new ExtendedFunctionDefinition[]{
            new ExtendedFunctionDefinition(485, "VvRrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrr", 3, 0),
            new ExtendedFunctionDefinition(486, "VVVV", 4, 0),
            new ExtendedFunctionDefinition(487, "VVV", 4, 0),
            new ExtendedFunctionDefinition(488, "VVV", 4, 0),
            new ExtendedFunctionDefinition(489, "VVV", 4, 0),
            new ExtendedFunctionDefinition(490, "QQ", 4, 0),
            new ExtendedFunctionDefinition(491, "QQ", 4, 0),
            new ExtendedFunctionDefinition(492, "QQ", 4, 0),
            new ExtendedFunctionDefinition(493, "QQ", 4, 0),
            new ExtendedFunctionDefinition(494, "VVV", 4, 0),
            new ExtendedFunctionDefinition(495, "VVVV", 4, 0),
            new ExtendedFunctionDefinition(496, "VVV", 4, 0),
            new ExtendedFunctionDefinition(497, "Qqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqq", 4, 0),
            new ExtendedFunctionDefinition(498, "Qqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqq", 4, 0),
            new ExtendedFunctionDefinition(499, "VVVV", 4, 0),
            new ExtendedFunctionDefinition(500, "VVV", 4, 0),
            new ExtendedFunctionDefinition(501, "RV", 4, 0),
            new ExtendedFunctionDefinition(502, "RV", 4, 0),
            new ExtendedFunctionDefinition(503, "RVv", 4, 0),
            new ExtendedFunctionDefinition(504, "RVv", 4, 0),
            new ExtendedFunctionDefinition(505, "VVV", 4, 0),
            new ExtendedFunctionDefinition(506, "RV", 4, 0),
            new ExtendedFunctionDefinition(507, "RV", 4, 0),
            new ExtendedFunctionDefinition(508, "VCv", 4, 0),
            new ExtendedFunctionDefinition(509, "VCv", 4, 0),
            new ExtendedFunctionDefinition(510, "Rrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrr", 4, 0),
            new ExtendedFunctionDefinition(511, "Rrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrr", 4, 0),
            new ExtendedFunctionDefinition(512, "VVV", 4, 0),
            new ExtendedFunctionDefinition(513, "VV", 4, 0),
            new ExtendedFunctionDefinition(514, "VV", 4, 0),
            new ExtendedFunctionDefinition(515, "VV", 4, 0),
            new ExtendedFunctionDefinition(516, "VV", 4, 0),
            new ExtendedFunctionDefinition(517, "Rrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrr", 4, 0),
            new ExtendedFunctionDefinition(518, "Rrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrr", 4, 0),
            new ExtendedFunctionDefinition(519, "VVVV", 4, 0),
            new ExtendedFunctionDefinition(520, "VVvq", 2, 0),
            new ExtendedFunctionDefinition(521, "VVvq", 2, 0),
            new ExtendedFunctionDefinition(522, "VV", 3, 0),
            new ExtendedFunctionDefinition(523, "Vv", 3, 0),
            new ExtendedFunctionDefinition(525, "VVVVvv", 4, 0),
            new ExtendedFunctionDefinition(526, "VVVvv", 4, 0),
            new ExtendedFunctionDefinition(527, "VVV", 4, 0),
            new ExtendedFunctionDefinition(528, "VV", 4, 0),
            new ExtendedFunctionDefinition(529, "VV", 4, 0),
            new ExtendedFunctionDefinition(530, "VV", 4, 0),
            new ExtendedFunctionDefinition(531, "VVVV", 4, 0),
            new ExtendedFunctionDefinition(532, "VVV", 4, 0),
            new ExtendedFunctionDefinition(533, "VVV", 4, 0),
            new ExtendedFunctionDefinition(534, "VVV", 4, 0),
            new ExtendedFunctionDefinition(535, "VVVVV", 4, 0),
            new ExtendedFunctionDefinition(536, "VVVV", 4, 0),
            new ExtendedFunctionDefinition(537, "VVV", 4, 0),
            new ExtendedFunctionDefinition(538, "VVVV", 4, 0),
            new ExtendedFunctionDefinition(539, "VV", 4, 0),
            new ExtendedFunctionDefinition(540, "V", 4, 0),
            new ExtendedFunctionDefinition(541, "QQVV", 4, 0),
            new ExtendedFunctionDefinition(542, "RVv", 4, 0),
            new ExtendedFunctionDefinition(543, "R", 10, 0),
            new ExtendedFunctionDefinition(544, "R", 10, 0),
            new ExtendedFunctionDefinition(545, "V", 4, 0),
            new ExtendedFunctionDefinition(546, "Vv", 3, 0),
            new ExtendedFunctionDefinition(547, "Vv", 3, 0),
            new ExtendedFunctionDefinition(548, "V", 3, 0),
            new ExtendedFunctionDefinition(549, "V", 3, 0),
            new ExtendedFunctionDefinition(550, "V", 3, 0),
            new ExtendedFunctionDefinition(551, "V", 3, 0),
            new ExtendedFunctionDefinition(552, "V", 3, 0),
            new ExtendedFunctionDefinition(553, "V", 3, 0),
            new ExtendedFunctionDefinition(554, "V", 3, 0),
            new ExtendedFunctionDefinition(555, "V", 3, 0),
            new ExtendedFunctionDefinition(556, "V", 10, 0),
            new ExtendedFunctionDefinition(557, "V", 10, 0),
            new ExtendedFunctionDefinition(558, "V", 10, 0),
            new ExtendedFunctionDefinition(559, "V", 10, 0),
            new ExtendedFunctionDefinition(560, "V", 10, 0),
            new ExtendedFunctionDefinition(561, "V", 10, 0),
            new ExtendedFunctionDefinition(562, "VV", 10, 0),
            new ExtendedFunctionDefinition(563, "VV", 10, 0),
            new ExtendedFunctionDefinition(564, "VV", 10, 0),
            new ExtendedFunctionDefinition(565, "VV", 10, 0),
            new ExtendedFunctionDefinition(566, "VV", 10, 0),
            new ExtendedFunctionDefinition(567, "VV", 4, 0),
            new ExtendedFunctionDefinition(568, "VV", 3, 0),
            new ExtendedFunctionDefinition(569, "Vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv", 8, 0),
            new ExtendedFunctionDefinition(570, "VVV", 1, 0),
            new ExtendedFunctionDefinition(571, "VVv", 3, 0),
            new ExtendedFunctionDefinition(572, "VV", 3, 0),
            new ExtendedFunctionDefinition(573, "VV", 2, 0),
            new ExtendedFunctionDefinition(574, "VVVv", 4, 0),
            new ExtendedFunctionDefinition(575, "V", 4, 0),
            new ExtendedFunctionDefinition(576, "Rrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrr", 4, 0),
            new ExtendedFunctionDefinition(577, "V", 4, 0),
            new ExtendedFunctionDefinition(578, "V", 4, 0),
            new ExtendedFunctionDefinition(579, "VVV", 1, 0),
            new ExtendedFunctionDefinition(580, "V", 7, 0),
            new ExtendedFunctionDefinition(581, "V", 7, 0),
            new ExtendedFunctionDefinition(582, "V", 3, 0),
            new ExtendedFunctionDefinition(583, "V", 3, 0),
            new ExtendedFunctionDefinition(584, "V", 2, 0),
            new ExtendedFunctionDefinition(585, "Vvv", 7, 0),
            new ExtendedFunctionDefinition(586, "w", 9, 0),
            new ExtendedFunctionDefinition(587, "w", 9, 0),
            new ExtendedFunctionDefinition(588, "C", 5, 0),
            new ExtendedFunctionDefinition(589, "C", 9, 0),
            new ExtendedFunctionDefinition(590, "VV", 8, 0),
            new ExtendedFunctionDefinition(591, "Vvv", 3, 0),
            new ExtendedFunctionDefinition(592, "Vvv", 3, 0),
            new ExtendedFunctionDefinition(593, "V", 10, 0),
            new ExtendedFunctionDefinition(594, "V", 10, 0),
            new ExtendedFunctionDefinition(595, "VV", 13, 0),
            new ExtendedFunctionDefinition(596, "V", 13, 0),
            new ExtendedFunctionDefinition(597, "V", 13, 0),
            new ExtendedFunctionDefinition(598, "RVVvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv", 7, 0),
            new ExtendedFunctionDefinition(599, "Rrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrr", 7, 0),
            new ExtendedFunctionDefinition(600, "Vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv", 8, 0),
            new ExtendedFunctionDefinition(601, "VVVvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv", 8, 0),
            new ExtendedFunctionDefinition(602, "CCVcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcv", 4, 0),
            new ExtendedFunctionDefinition(603, "CCVcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcvcv", 4, 0),
            new ExtendedFunctionDefinition(604, "VQQ", 4, 0),
            new ExtendedFunctionDefinition(605, "VRRvvv", -1, 0),
            new ExtendedFunctionDefinition(606, "VRRvvvv", -1, 0),
            new ExtendedFunctionDefinition(607, "RRvv", -1, 0),
            new ExtendedFunctionDefinition(608, "RRVvvv", -1, 0)
    };

    /**
     * The definition tables under the names the Insert Function dialog reads: sFormulaDefinitions
     * the analysis functions' (sFunctionEntries), sParameterDefinitions the add-in functions'
     * (sExtendedFunctionDefinitions).
     */
    final static FunctionEntry[] sFormulaDefinitions = sFunctionEntries;
    /**
     * Both aliases are the same array objects as the tables they name, not copies. An element
     * replaced through one name shows through the other, and being final, neither name can be
     * pointed at another array.
     */
    final static ExtendedFunctionDefinition[] sParameterDefinitions = sExtendedFunctionDefinitions;

        /**
         * Layout context of the chart being drawn: painter, plot rectangle and gaps (ActiveTool).
         */
        static final ChartLayout sHelperX = new ChartLayout();

        /**
         * The list box BoardPainter.drawBoard paints.
         */
        static final ListBoxState sListBox = new ListBoxState();

}
