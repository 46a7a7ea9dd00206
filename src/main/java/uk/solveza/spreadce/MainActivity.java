/*
 * Builds the main spreadsheet screen, binds the global view references, and on the first creation
 * fills Global with locale-derived separators and format strings, the language index, fonts,
 * bitmaps and recent files. Options and recent files go to an INI file when IniFile.iniExists()
 * reports one, and otherwise to the activity's private SharedPreferences; loading and saving make
 * the same check. onCreate opens the file named by the launching intent or creates a new document
 * on a fresh start, and after recreation restores from Global's stacks; Global.sInitialized keeps
 * the one-time work to the first onCreate that finds it false. Key, toolbar and scroll handlers
 * reach Evaluator only while Global.sCommandQueue.mode is 0.
 */
package uk.solveza.spreadce;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.DecimalFormatSymbols;
import java.util.Calendar;
import java.util.Currency;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * As the SelectionCallback, only positive indices are passed on to Evaluator.applyIndex; index 0
 * and below are ignored.
 */
public class MainActivity extends Activity implements SelectionCallback {

	/**
	 * Options are loaded first because they set Global.sTouchY to the stored language id, with -1
	 * when none is stored. Only then is the system language tried. The id is finally turned into a
	 * position in Global.sShapeTypeMap, kept in sTouchState. Example: system "de" gives idTable[5]
	 * = 9, and sTouchState becomes the first i with sShapeTypeMap[i] == 9.
	 */
	static void loadLanguage() {
		if (IniFile.iniExists()) {
			loadOptionsFromIni();
		} else {
			loadOptionsFromPrefs();
		}
		Global.sTouchState = 0;
		if (Global.sTouchY == -1) {
			String lang = Locale.getDefault().getLanguage();
			if (lang != null) {
				// Map the system language to an internal language id
				final String[] langTable = {"en", "pt", "zh", "cs", "da", "de", "es",
					"fi", "fr", "hu", "it", "ja", "ko", "nl", "nb", "nn", "no", "pl",
					"ro", "ru", "sv", "tr"
				};
				// Parallel to langTable, 22 entries each, so both arrays must keep the same order
				// and length; "nb", "nn" and "no" all share id 15.
				final int[] idTable = {0, 1, 3, 4, 5, 9, 19, 7, 8, 11, 12, 13, 14, 6,
					15, 15, 15, 16, 17, 18, 20, 21
				};
				for (int i = 0; i < langTable.length; i++) {
					if (lang.equals(langTable[i])) {
						Global.sTouchY = idTable[i];
						break;
					}
				}
			}
		}
		// Reverse lookup from id to map position; when the id is absent from the map, sTouchState
		// keeps the 0 set above. The savers write sShapeTypeMap[sTouchState], so a matched id
		// survives a save and reload unchanged.
		if (Global.sTouchY != -1) {
			for (int i = 0; i < Global.sShapeTypeMap.length; i++) {
				if (Global.sShapeTypeMap[i] == Global.sTouchY) {
					Global.sTouchState = i;
					break;
				}
			}
		}
	}

	static void loadOptionsFromIni() {
		String filePath = IniFile.iniPath();
		Global.sProgramOptions.statusBar.visible = (IniFile.readIntSetting("Options", "StsBarShow", 1, filePath) != 0);
		Global.sProgramOptions.statusBar.funcIndex = IniFile.readIntSetting("Options", "StsBarFunc", 6, filePath);
		Global.sProgramOptions.options = IniFile.readIntSetting("Options", "Options5", 0, filePath);
		// The default of -1 tells loadLanguage that no language was stored, so the system language
		// is used.
		Global.sTouchY = IniFile.readIntSetting("Options", "IntLangId", -1, filePath);
	}

	static void loadOptionsFromPrefs() {
		SharedPreferences prefs = Global.sActivity.getPreferences(MODE_PRIVATE);
		// Low byte is the visible flag and the second byte is funcIndex, so 0x0601 gives visible
		// with funcIndex 6, which is also the default: shown, with Sum (StsBarFunc's default).
		int statusData = prefs.getInt("StsBarData", 0x0601);
		// Only the low 16 bits are read; saveOptionsToPrefs writes the high word from word(0, 0).
		Global.sProgramOptions.statusBar.visible = getFirstByte(getLowWord(statusData)) != 0;
		Global.sProgramOptions.statusBar.funcIndex = getSecondByte(getLowWord(statusData));
		Global.sProgramOptions.options = prefs.getInt("Options5", 0x00);
		Global.sTouchY = prefs.getInt("IntLangId", -1);
	}

	static void loadRecentFiles() {
		if (IniFile.iniExists()) {
			loadRecentFilesFromIni();
		} else {
			loadRecentFilesFromPrefs();
		}
	}

	/**
	 * Keys run File1 to FileN, N being the length of sRecentNames; a missing key gives "" for that
	 * slot.
	 */
	static void loadRecentFilesFromIni() {
		String filePath = IniFile.iniPath();
		for (int i = 0; i < Global.sRecentNames.length; i++) {
			String key = String.format("File%d", i + 1);
			Global.sRecentNames[i] = IniFile.readValue("Recent files", key, "", filePath);
		}
	}

	static void loadRecentFilesFromPrefs() {
		SharedPreferences prefs = Global.sActivity.getPreferences(MODE_PRIVATE);
		for (int i = 0; i < Global.sRecentNames.length; i++) {
			String key = String.format("File%d", i + 1);
			String value = prefs.getString(key, "");
			Global.sRecentNames[i] = value;
		}
	}

	/**
	 * The store is chosen by the same iniExists check the loaders use, so options are read back
	 * from where they were written.
	 */
	static void saveOptions() {
		if (IniFile.iniExists()) {
			saveOptionsToIni();
		} else {
			saveOptionsToPrefs();
		}
	}

	static void saveOptionsToIni() {
		String filePath = IniFile.iniPath();
		IniFile.writeIntSetting("Options", "StsBarShow", Global.sProgramOptions.statusBar.visible ? 1 : 0, filePath);
		IniFile.writeIntSetting("Options", "StsBarFunc", Global.sProgramOptions.statusBar.funcIndex, filePath);
		IniFile.writeIntSetting("Options", "Options5", Global.sProgramOptions.options, filePath);
		// The language id, not the map position, is written, so loadLanguage can map it back
		// through its reverse lookup.
		IniFile.writeIntSetting("Options", "IntLangId", Global.sShapeTypeMap[Global.sTouchState], filePath);
	}

	static void saveOptionsToPrefs() {
		SharedPreferences.Editor prefsEditor = Global.sActivity.getPreferences(MODE_PRIVATE).edit();
		// Packed so that loadOptionsFromPrefs, which reads the low byte as the visible flag and
		// the next byte as funcIndex, can unpack it.
		int statusData = Evaluator.word(Global.sProgramOptions.statusBar.visible ? 1 : 0, Global.sProgramOptions.statusBar.funcIndex);
		prefsEditor.putInt("StsBarData", Evaluator.dword(statusData, Evaluator.word(0, 0)));
		prefsEditor.putInt("Options5", Global.sProgramOptions.options);
		prefsEditor.putInt("IntLangId", Global.sShapeTypeMap[Global.sTouchState]);
		// commit writes synchronously, so the values are stored before onPause returns.
		prefsEditor.commit();
	}

	static void saveRecentFiles() {
		if (IniFile.iniExists()) {
			saveRecentFilesToIni();
		} else {
			saveRecentFilesToPrefs();
		}
	}

	static void saveRecentFilesToIni() {
		String filePath = IniFile.iniPath();
		for (int i = 0; i < Global.sRecentNames.length; i++) {
			String key = String.format("File%d", i + 1);
			// Null slots are written as "", matching what the loaders return for missing keys.
			String value = Global.sRecentNames[i] != null ? Global.sRecentNames[i] : "";
			IniFile.writeValue("Recent files", key, value, filePath);
		}
	}

	static void saveRecentFilesToPrefs() {
		SharedPreferences.Editor prefsEditor = Global.sActivity.getPreferences(MODE_PRIVATE).edit();
		for (int i = 0; i < Global.sRecentNames.length; i++) {
			String key = String.format("File%d", i + 1);
			if (Global.sRecentNames[i] != null) {
				prefsEditor.putString(key, Global.sRecentNames[i]);
			} else {
				prefsEditor.putString(key, "");
			}
		}
		prefsEditor.commit();
	}

	/**
	 * Bits 0 to 7: 0x0601 gives 0x01.
	 */
	static int getFirstByte(int word) {
		return word & 0x00FF;
	}

	/**
	 * Bits 8 to 15: 0x0601 gives 0x06.
	 */
	static int getSecondByte(int word) {
		return (word >> 8) & 0x00FF;
	}

	/**
	 * Keeps the low 16 bits; the mask equals 0xFFFF.
	 */
	static int getLowWord(int longword) {
		return longword & 0x00000FFFF;
	}

	/**
	 * Returns the URI path only for VIEW or EDIT actions; a null intent, data or path, or any
	 * other action, gives null.
	 */
	static String getViewFilePath(Intent intent) {
		if (intent != null) {
			Uri uri = intent.getData();
			if (uri != null) {
				String path = uri.getPath();
				if (path != null) {
					String action = intent.getAction();
					if (Intent.ACTION_VIEW.equals(action) || Intent.ACTION_EDIT.equals(action)) {
						return path;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Returns true only when a document was loaded; onCreate falls back to a new document on
	 * false.
	 */
	public boolean openIntentFile(Intent intent) {
		String fileNameStr = getViewFilePath(intent);
		if (fileNameStr != null) {
			return isExistingFile(fileNameStr);
		} else {
			return false;
		}
	}

	/**
	 * The string must be non-empty, as the first and last characters are read unchecked. One pair
	 * of surrounding quotes is stripped, so "\"a.xls\"" becomes a.xls. The result is
	 * loadDocument's result when the file exists, else false.
	 */
	static boolean isExistingFile(String fileNameStr) {
		char firstChar = fileNameStr.charAt(0);
		char lastChar = fileNameStr.charAt(fileNameStr.length() - 1);
		if (Evaluator.isQuote(firstChar) && Evaluator.isQuote(lastChar)) {
			fileNameStr = fileNameStr.substring(1, fileNameStr.length() - 1);
		}
		File file = new File(fileNameStr);
		if (file.exists()) {
			return Evaluator.loadDocument(fileNameStr, true, true, false, false, null);
		}
		return false;
	}

	/**
	 * Each '$' becomes Global.sLocaleCode, quoted unless the symbol is exactly "$", and is dropped
	 * when redNegative is set. positive appends ".00" after every '0' and "??" after a '"' that
	 * follows '-'; negative appends "[Red]" after every ';'. Example with "$": "$#,##0;$-#,##0",
	 * positive and negative, gives "$#,##0.00;[Red]$-#,##0.00".
	 */
	static String formatNumberPattern(String pattern, boolean positive, boolean negative, boolean redNegative) {
		StringBuilder sb = new StringBuilder();
		int length = pattern.length();
		// sLocaleCode must be non-empty here; initLocaleFormats sets it before its calls.
		boolean isSimpleDollar = (Global.sLocaleCode.charAt(0) == '$') && (Global.sLocaleCode.length() == 1);
		for (int i = 0; i < length; i++) {
			int ch = pattern.charAt(i);
			if (ch == '$') {
				if (!redNegative) {
					if (!isSimpleDollar) {
						sb.append('"');
					}
					sb.append(Global.sLocaleCode);
					if (!isSimpleDollar) {
						sb.append('"');
					}
				}
			} else {
				sb.append(pattern.charAt(i));
				if (pattern.charAt(i) == '0' && positive) {
					sb.append(".00");
				} else if (pattern.charAt(i) == ';' && negative) {
					sb.append("[Red]");
				} else if (pattern.charAt(i) == '"' && pattern.charAt(i - 1) == '-' && positive) {
					sb.append("??");
				}
			}
		}
		return sb.toString();
	}

	/**
	 * Derives every locale-dependent setting from the default locale and stores it in Global: date
	 * order and separator, time separator, decimal and group separators, currency symbol and
	 * fraction digits, list separator, weekday, month and AM/PM names. It then builds the date,
	 * time, currency and accounting format strings. It runs on the first onCreate and on every
	 * configuration change.
	 */
	static void initLocaleFormats() {
		DateFormat formatter = DateFormat.getDateInstance(DateFormat.SHORT);
		// The test value has day 31 and month index 11 (the twelfth month), so their digits
		// differ. The second character of a short date such as "12/31/.." is '2' for month-first
		// (0) and '1' for day-first (1). Anything else counts as year-first (2). The first
		// non-digit character is taken as the date separator.
		String testString = formatter.format(new Date(99, 11, 31, 12, 59, 59));
		Global.sCurrentIndex = (testString.charAt(1) == '2') ? 0 : ((testString.charAt(1) == '1') ? 1 : 2);
		int sepIndex = 0;
		// Stops at the last character at most, so the index stays in range even for an all-digit
		// string.
		while (sepIndex < testString.length() - 1 && Character.isDigit(testString.charAt(sepIndex))) {
			sepIndex++;
		}
		Global.sDateSeparator = testString.charAt(sepIndex);
		DateFormat timeFormatter = DateFormat.getTimeInstance(DateFormat.SHORT);
		testString = timeFormatter.format(new Date(99, 11, 31, 12, 59, 59));
		// Index 2 is the separator when the hour has two digits, as 12 does for the test time:
		// "12:59 PM" gives ':'.
		Global.sTimeSeparator = testString.charAt(2);
		Locale locale = Locale.getDefault();
		DecimalFormatSymbols formatSymbols = new DecimalFormatSymbols(locale);
		Global.sDecimalSeparator = formatSymbols.getDecimalSeparator();
		Global.sGroupSeparator = formatSymbols.getGroupingSeparator();
		Global.sLocaleCode = formatSymbols.getCurrencySymbol();
		try {
			Currency currency = Currency.getInstance(locale);
			// Fraction digits of the locale's currency, such as 2 for most currencies; locales
			// that Currency cannot map throw IllegalArgumentException and fall back to 2.
			Global.sLocaleIndex = currency.getDefaultFractionDigits();
		} catch (IllegalArgumentException e) {
			Global.sLocaleIndex = 2;
		}
		// A comma separates list items unless the decimal separator is not '.', so that a decimal
		// such as 1,5 never clashes with an argument separator.
		Global.sListSeparator = (Global.sDecimalSeparator == '.') ? ',' : ';';
		DateFormatSymbols formatSymbolsCal = new DateFormatSymbols(locale);
		// getWeekdays is indexed by Calendar constants, with SUNDAY = 1 and slot 0 unused; the
		// copies below reorder the names to run Monday first.
		String[] days = formatSymbolsCal.getWeekdays();
		Global.sDisplayNamesA[0] = days[Calendar.MONDAY];
		Global.sDisplayNamesA[1] = days[Calendar.TUESDAY];
		Global.sDisplayNamesA[2] = days[Calendar.WEDNESDAY];
		Global.sDisplayNamesA[3] = days[Calendar.THURSDAY];
		Global.sDisplayNamesA[4] = days[Calendar.FRIDAY];
		Global.sDisplayNamesA[5] = days[Calendar.SATURDAY];
		Global.sDisplayNamesA[6] = days[Calendar.SUNDAY];
		days = formatSymbolsCal.getShortWeekdays();
		Global.sDisplayNamesB[0] = days[Calendar.MONDAY];
		Global.sDisplayNamesB[1] = days[Calendar.TUESDAY];
		Global.sDisplayNamesB[2] = days[Calendar.WEDNESDAY];
		Global.sDisplayNamesB[3] = days[Calendar.THURSDAY];
		Global.sDisplayNamesB[4] = days[Calendar.FRIDAY];
		Global.sDisplayNamesB[5] = days[Calendar.SATURDAY];
		Global.sDisplayNamesB[6] = days[Calendar.SUNDAY];
		Global.sLanguageNames = formatSymbolsCal.getMonths();
		Global.sLanguageCodes = formatSymbolsCal.getShortMonths();
		Global.sText0 = formatSymbolsCal.getAmPmStrings()[Calendar.AM];
		Global.sText1 = formatSymbolsCal.getAmPmStrings()[Calendar.PM];
		Global.sText2 = Global.sText0.toUpperCase();
		Global.sText3 = Global.sText1.toUpperCase();
		Global.sText4 = Global.sText2 + '/' + Global.sText3;
		Global.sText5 = Global.sText0.toLowerCase();
		Global.sText6 = Global.sText1.toLowerCase();
		Global.sText7 = Global.sText5 + '/' + Global.sText6;
		// Only first letters are kept, so the AM and PM strings must be non-empty; in English
		// these give "A", "P", "A/P", "a", "p" and "a/p".
		Global.sLabelSum = String.valueOf(Global.sText2.charAt(0));
		Global.sLabelAverage = String.valueOf(Global.sText3.charAt(0));
		Global.sLabelCount = Global.sLabelSum + '/' + Global.sLabelAverage;
		Global.sLabelMin = String.valueOf(Global.sText5.charAt(0));
		Global.sLabelMax = String.valueOf(Global.sText6.charAt(0));
		Global.sLabelStdDev = Global.sLabelMin + '/' + Global.sLabelMax;
		String dateTextMedian;
		// The separator is escaped with a backslash; month-first with '/' gives "mm\/dd\/yyyy".
		switch (Global.sCurrentIndex) {
			case 0:
				dateTextMedian = "mm\\" + Global.sDateSeparator + "dd\\" + Global.sDateSeparator + "yyyy";
				break;
			case 1:
				dateTextMedian = "dd\\" + Global.sDateSeparator + "mm\\" + Global.sDateSeparator + "yyyy";
				break;
			default:
				dateTextMedian = "yyyy\\" + Global.sDateSeparator + "mm\\" + Global.sDateSeparator + "dd";
				break;
		}
		String timeTextMode = "hh" + Global.sTimeSeparator + "mm" + Global.sTimeSeparator + "ss";
		Global.sLabelMedian = dateTextMedian;
		Global.sLabelMode = timeTextMode;
		Global.sLabelRange = Global.sLabelMedian + ' ' + Global.sLabelMode;
		final String[] currencyPatterns = {
			"$#,##0_);($#,##0)", "$#,##0;-$#,##0", "$#,##0;$-#,##0",
			"$#,##0_-;$#,##0-", "#,##0$_);(#,##0$)", "#,##0$;-#,##0$",
			"#,##0_-$;#,##0-$", "#,##0$_-;#,##0$-", "#,##0 $;-#,##0 $",
			"$ #,##0;-$ #,##0", "#,##0 $_-;#,##0 $-", "$ #,##0_-;$ #,##0-",
			"$ #,##0;$ -#,##0", "#,##0_- $;#,##0- $", "$ #,##0_);($ #,##0)",
			"#,##0 $_);(#,##0 $)"
		};
		// Only entry 2 is used, in four variants. With "$", the positive and negative flags
		// (false/false, false/true, true/false, true/true) give "$#,##0;$-#,##0",
		// "$#,##0;[Red]$-#,##0", "$#,##0.00;$-#,##0.00" and "$#,##0.00;[Red]$-#,##0.00".
		Global.sLabelProduct = formatNumberPattern(currencyPatterns[2], false, false, false);
		Global.sLabelTotal = formatNumberPattern(currencyPatterns[2], false, true, false);
		Global.sLabelNone = formatNumberPattern(currencyPatterns[2], true, false, false);
		Global.sLabelDefault = formatNumberPattern(currencyPatterns[2], true, true, false);
		Global.sLabelUntitled = Global.sLabelMedian;
		Global.sLabelBlank = "hh" + Global.sTimeSeparator + "mm";
		Global.sLabelError = Global.sLabelUntitled + ' ' + Global.sLabelBlank;
		final String[] accountingPatterns = {
			"_($* #,##0_);_($* (#,##0);_($* \"-\"_);_(@_)", "_($* #,##0;_($* -#,##0;_($* \"-\";_(@",
			"_($* #,##0;_($* -#,##0;_($* \"-\";_(@", "_($* #,##0_-;_($* #,##0-;_($* \"-\"_-;_(@_-",
			"_(* #,##0$_);_(* (#,##0$);_(* \"-\"$_);_(@_)", "_(* #,##0$;_(* -#,##0$;_(* \"-\"$;_(@",
			"_(* #,##0_-$;_(* #,##0-$;_(* \"-\"_-$;_(@_-", "_(* #,##0$_-;_(* #,##0$-;_(* \"-\"$_-;_(@_-",
			"_(* #,##0 $;_(* -#,##0 $;_(* \"-\" $;_(@", "_($* #,##0;_($* -#,##0;_($* \"-\";_(@",
			"_(* #,##0 $_-;_(* #,##0 $-;_(* \"-\" $_-;_(@_-", "_($* #,##0_-;_($* #,##0-;_($* \"-\"_-;_(@_-",
			"_($* #,##0;_($* -#,##0;_($* \"-\";_(@", "_(* #,##0_- $;_(* #,##0- $;_(* \"-\"_- $;_(@_-",
			"_($* #,##0_);_($* (#,##0);_($* \"-\"_);_(@_)", "_(* #,##0 $_);_(* (#,##0 $);_(* \"-\" $_);_(@_)"
		};
		// With "$" and positive set, entry 2 becomes "_($* #,##0.00;_($* -#,##0.00;_($*
		// \"-\"??;_(@"; the redNegative variants drop the '$', giving "_(* ..." sections.
		Global.sLabelWarning = formatNumberPattern(accountingPatterns[2], false, false, true);
		Global.sLabelInfo = formatNumberPattern(accountingPatterns[2], false, false, false);
		Global.sLabelHint = formatNumberPattern(accountingPatterns[2], true, false, true);
		Global.sLabelNote = formatNumberPattern(accountingPatterns[2], true, false, false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.activity_main);
		// Must be set before loadLanguage and loadRecentFiles, which reach the preferences through
		// Global.sActivity, and before the toolbar lookups below.
		Global.sActivity = this;
		Thread.setDefaultUncaughtExceptionHandler(new CrashLogHandler());
		Global.sMainView = findViewById(R.id.view_application);
		Global.sEditView = (EditView) findViewById(R.id.view_formula_bar_text);
		Global.sToolbarView = findViewById(R.id.view_cells);
		Global.sFormulaBarView = findViewById(R.id.view_vscroll);
		Global.sStatusBarView = findViewById(R.id.view_hscroll);
		Global.sSheetTabView = findViewById(R.id.view_sheet_tabs);
		Global.sTitleText = (TextView) findViewById(R.id.view_status_bar_pos);
		Global.sStatusText = (TextView) findViewById(R.id.view_status_bar_sum);
		Global.sCellText = (TextView) findViewById(R.id.view_status_bar_end);
		// Switch the cells view to a software layer where setLayerType exists
		try {
			Method method = Global.sToolbarView.getClass().getMethod("setLayerType", int.class, Paint.class);
			method.invoke(Global.sToolbarView, View.LAYER_TYPE_SOFTWARE, null);
		} catch (NoSuchMethodException e) {
		} catch (IllegalArgumentException e) {
		} catch (IllegalAccessException e) {
		} catch (InvocationTargetException e) {
		}
		// Screen density, used by MarkerPicker to scale its popup.
		Global.sTouchX = getResources().getDisplayMetrics().density;
		Evaluator.attachCells(Global.sToolbarView);
		if (!Global.sInitialized) {
			initLocaleFormats();
		}
		Global.sRandom = new Random();
		if (!Global.sInitialized) {
			loadLanguage();
		}
		Evaluator.initCaches();
		if (!Global.sInitialized) {
			Global.sRedoStack.clear();
			Evaluator.registerFont("Droid Sans", Typeface.SANS_SERIF);
			Evaluator.registerFont("Droid Serif", Typeface.SERIF);
			Evaluator.registerFont("Droid Sans Mono", Typeface.MONOSPACE);
			// The worker thread is created and started only once, inside the one-time block.
			Global.sWorkerThread = new BackgroundLoader(this);
			Global.sWorkerThread.start();
		}
		if (!Global.sInitialized) {
			Global.sPatternBitmapA = BitmapFactory.decodeResource(getResources(), R.drawable.ic_controls);
			Global.sPatternBitmapB = BitmapFactory.decodeResource(getResources(), R.drawable.ic_scrollbg);
			// sPatternResIds must hold at least 17 resource ids.
			for (int i = 0; i < 17; i++) {
				Global.sBitmapCache[i] = BitmapFactory.decodeResource(getResources(), Global.sPatternResIds[i]);
			}
			Global.sHelperAB.enabled = false;
			loadRecentFiles();
			Global.sFunctionRegistry.enabled = false;
			Global.sHelperM.enabled = false;
			Global.sHelperO.enabled = false;
			Global.sHelperN.enabled = false;
			Global.sHelperAH.enabled = false;
			Global.sBorderModel.enabled = false;
		}
		// Every menu view but the last gets a click listener; the last gets a touch listener
		// below. All of them must be TextViews for the casts.
		for (int i = 0; i < Global.sMenuResIds.length - 1; i++) {
			MenuEntry menuEntry = Global.sMenuItems[i];
			final View menuView = findViewById(Global.sMenuResIds[i]);
			((TextView)menuView).setOnClickListener(new ToolbarClickListener(this, menuEntry, this));
		}
		MenuEntry menuEntry = Global.sMenuItems[Global.sMenuResIds.length - 1];
		final View menuView = findViewById(Global.sMenuResIds[Global.sMenuResIds.length - 1]);
		((TextView)menuView).setOnTouchListener(new CellTouchListener(this, menuEntry, this));
		// A null bundle means a fresh start. Otherwise the activity is being recreated.
		if (savedInstanceState == null) {
			Global.sActiveSheet = 0;
			if (!openIntentFile(getIntent())) {
				Evaluator.createNewDocument();
			}
		} else {
			// Saved state together with a false sInitialized means Global's statics were reset, so
			// they are reloaded from what onStop saved through GameStateIO.
			if (!Global.sInitialized) {
				GameStateIO.loadGlobals();
			}
			Evaluator.restoreState();
			Evaluator.restoreSelection();
			// Sheets, cells and view are restored only when the undo stack holds a document.
			if (Global.sUndoStack.size() > 0) {
				Evaluator.restoreSheets();
				Evaluator.restoreCells();
				Evaluator.restoreView();
			}
		}
		// Brings each toolbar image view's enabled state in line with its entry in
		// sToolbarButtons.
		for (int i = 0; i < Global.sToolbarButtons.length; i++) {
			ImageView button = (ImageView) Global.sActivity.findViewById(Global.sToolbarButtons[i].viewId);
			button.setEnabled(Global.sToolbarButtons[i].enabled);
		}
		// the parts of the window the options hide, and full screen
		Evaluator.showOptionParts();
		// Set last, so the guarded one-time steps above all run before the flag closes them.
		if (!Global.sInitialized) {
			Global.sInitialized = true;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Separators and names are derived again, since the locale may be new.
		initLocaleFormats();
		// Cells lay their texts out again, then the views are redrawn (Engine.reload, redrawAll).
		new ReloadTask().run();
	}

	@Override
	public void onIndexSelected(int index) {
		if (index > 0) {
			Evaluator.applyIndex(index);
		}
	}

	/**
	 * Modifier keys are tracked as bit masks: bit 0 is the left key and bit 1 the right, in
	 * sRetryCount for Shift and in sPendingCount for Ctrl, so either key counts while its bit is
	 * set. Escape only sets cancelRequested.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_SHIFT_LEFT:
				Global.sRetryCount |= 0x01;
				break;
			case KeyEvent.KEYCODE_SHIFT_RIGHT:
				Global.sRetryCount |= 0x02;
				break;
			case KeyEvent.KEYCODE_ESCAPE:
				Global.sCommandQueue.cancelRequested = true;
				break;
			case KeyEvent.KEYCODE_CTRL_LEFT:
				Global.sPendingCount |= 0x01;
				Global.sBusy = true;
				break;
			case KeyEvent.KEYCODE_CTRL_RIGHT:
				Global.sPendingCount |= 0x02;
				Global.sBusy = true;
				break;
		}
		// With mode not 0 the key is always consumed. With mode 0, a nonzero handleKey result
		// sends it to the default handling, and zero consumes it.
		return Global.sCommandQueue.mode == 0 ? Evaluator.handleKey(keyCode, event) != 0 ? super.onKeyDown(keyCode, event) : true : true;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_SHIFT_LEFT:
				Global.sRetryCount &= ~0x01;
				break;
			case KeyEvent.KEYCODE_SHIFT_RIGHT:
				Global.sRetryCount &= ~0x02;
				break;
			case KeyEvent.KEYCODE_CTRL_LEFT:
				Global.sPendingCount &= ~0x01;
				Global.sBusy = true;
				break;
			case KeyEvent.KEYCODE_CTRL_RIGHT:
				Global.sPendingCount &= ~0x02;
				Global.sBusy = true;
				break;
		}
		// Clears the bits set in onKeyDown; Escape has no matching release step.
		return Global.sCommandQueue.mode == 0 ? super.onKeyUp(keyCode, event) : true;
	}

	@Override
	public void onNewIntent(Intent intent) {
		// The result is unused: unlike onCreate, no new document is created when nothing loads.
		openIntentFile(intent);
	}

	@Override
	public void onPause() {
		super.onPause();
		saveRecentFiles();
		// Both stores are written on every pause, so changes survive if the process is killed
		// afterwards.
		saveOptions();
	}

	@Override
	public void onRestart() {
		super.onRestart();
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		// Saves globals only when the activity is not finishing; onCreate reloads them after
		// recreation.
		if (!isFinishing()) {
			GameStateIO.saveGlobals();
		}
		super.onStop();
	}

	/**
	 * The view must be one of sToolbarButtons' views; the loop leaves i at the matching entry, and
	 * its command runs only if that entry is enabled.
	 */
	public void toolbarButtonClicked(View view) {
		if (Global.sCommandQueue.mode == 0) {
			Evaluator.ensureReady();
			int i = 0;
			for (; i < Global.sToolbarButtons.length; i++) {
				if (view == findViewById(Global.sToolbarButtons[i].viewId)) {
					break;
				}
			}
			if (Global.sToolbarButtons[i].enabled) {
				Evaluator.applyIndex(Global.sToolbarButtons[i].command);
			}
		}
	}

	public void vScrollUp(View view) {
		// With no document open the scroll buttons do nothing.
		if (Global.sCommandQueue.mode == 0 && Global.sUndoStack.size() > 0) {
			Evaluator.ensureReady();
			// The current document is the undo-stack entry at sUndoIndex; its active sheet's
			// formula holds the visible range and viewport.
			DocumentEntry doc = (DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex);
			Formula sheet = ((CellFormat) doc.cells.get(doc.activeIndex)).formula;
			// One-element array used as an out parameter, read only when the find call returns
			// true.
			int index[] = new int[1];
			if (sheet.findPrevFree(sheet.visibleRange.xLow, index)) {
				// The row is revealed only when it is not before viewport.right.start.
				if (index[0] >= sheet.viewport.right.start) {
					Evaluator.revealRow(index[0]);
				}
			}
		}
	}

	public void vScrollDown(View view) {
		if (Global.sCommandQueue.mode == 0 && Global.sUndoStack.size() > 0) {
			Evaluator.ensureReady();
			DocumentEntry doc = (DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex);
			Formula sheet = ((CellFormat) doc.cells.get(doc.activeIndex)).formula;
			int index[] = new int[1];
			// Unlike vScrollUp, any row found is revealed, with no lower-bound check.
			if (sheet.findNextFree(sheet.visibleRange.xLow, index)) {
				Evaluator.revealRow(index[0]);
			}
		}
	}

	public void hScrollLeft(View view) {
		if (Global.sCommandQueue.mode == 0 && Global.sUndoStack.size() > 0) {
			Evaluator.ensureReady();
			DocumentEntry doc = (DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex);
			Formula sheet = ((CellFormat) doc.cells.get(doc.activeIndex)).formula;
			int index[] = new int[1];
			// Horizontal scrolling uses visibleRange.yLow and reveals a column only when it is not
			// before viewport.right.end.
			if (sheet.findPrevRow(sheet.visibleRange.yLow, index)) {
				if (index[0] >= sheet.viewport.right.end) {
					Evaluator.revealColumn(index[0]);
				}
			}
		}
	}

	public void hScrollLeftSheet(View view) {
		if (Global.sCommandQueue.mode == 0 && Global.sUndoStack.size() > 0) {
			Evaluator.ensureReady();
			// Sheet buttons move among the current document's sheets rather than scrolling cells.
			Evaluator.selectPrevSheet(Global.sUndoIndex);
		}
	}

	public void hScrollRight(View view) {
		if (Global.sCommandQueue.mode == 0 && Global.sUndoStack.size() > 0) {
			Evaluator.ensureReady();
			DocumentEntry doc = (DocumentEntry) Global.sUndoStack.get(Global.sUndoIndex);
			Formula sheet = ((CellFormat) doc.cells.get(doc.activeIndex)).formula;
			int index[] = new int[1];
			if (sheet.findNextRow(sheet.visibleRange.yLow, index)) {
				Evaluator.revealColumn(index[0]);
			}
		}
	}

	public void hScrollRightSheet(View view) {
		if (Global.sCommandQueue.mode == 0 && Global.sUndoStack.size() > 0) {
			Evaluator.ensureReady();
			Evaluator.selectNextSheet(Global.sUndoIndex);
		}
	}

}
