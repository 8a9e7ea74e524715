package com.ibm.gatekeeper.common;

import java.util.Locale;

/*******************************************************************************
 * 
 * This Class provides locale dependent settings. This involves:
 * <ol>
 * <li>Setting the Locale.</li>
 * <li>Getting the encoding required for the locale.</li>
 * <li>Getting a locale string for AIX.</li>
 * </ol>
 * 
 * 
 */

public class LocaleInfo {
	/**
	 * Initialize the local information; i.e., assign proper locale info based on the current locale
	 */
	public static void setLocale() {
		// The flags are only ever set to true, never reset, so a second call keeps the earlier
		// flags. dateFormat is overwritten except in the en_US fallback.
		setFullLocale(Locale.getDefault());
	}// setLocale

	/**
	 * Initialize the local information; I.e., assign proper locale info based on the desired
	 * locale
	 * 
	 * @param desiredLocale -
	 *        the desired Locale to set the application with.
	 */
	public static void setLocale(Locale desiredLocale) {
		setFullLocale(desiredLocale);
	}// setLocale

	// Sets the default locale and the locale dependent display flags and date format.
	private static void setFullLocale(Locale desiredLocale) {

		// use Japanese
		if (desiredLocale.equals(new Locale("ja", "JP"))) {
			// Japanese is matched on the full ja_JP locale, and the default locale is left
			// unchanged here.
			if ((CurrentUserSystem.determineOpSys() == CurrentUserSystem.OPSYS_WIN2000)) {
				repaintScrollPaneOnAdjustment = true;	
			}
			dateFormat = DATE_FORMAT_YMD;
		} // end use Japanese

		// use Korean Locale (ko)
		else if (desiredLocale.getLanguage().equals(Locale.KOREAN.getLanguage())) {
			// switch the locale to show the right country.
			Locale.setDefault(new Locale(Locale.KOREAN.getLanguage(), Locale.KOREA.getCountry()));
			// Any Korean-language locale has just become ko_KR as the default, which getEncoding
			// maps to EUC_KR.
			if (CurrentUserSystem.determineOpSys() == CurrentUserSystem.OPSYS_AIX) {
				useLargeFontSizeInTips = true;
			}
			if (CurrentUserSystem.determineOpSys() == CurrentUserSystem.OPSYS_SOL) {
				useLargeFontSizeInTips = true;
				useDialogFont = true;
			}
			if ((CurrentUserSystem.determineOpSys() == CurrentUserSystem.OPSYS_WIN2000)) {
				repaintScrollPaneOnAdjustment = true;
			}
			dateFormat = DATE_FORMAT_YMD;
		} // end use Korean

		// use French
		else if (desiredLocale.getLanguage().equals(Locale.FRENCH.getLanguage())) {
			// switch the locale to show the right country.
			Locale.setDefault(new Locale(Locale.FRENCH.getLanguage(), Locale.FRANCE.getCountry()));
			useSpaceBeforeColon = true;
			dateFormat = DATE_FORMAT_DMY;
		} // end use French

		// use zh_TW (Chinese)
		else if (desiredLocale.equals(new Locale("Zh", "TW"))) {
			// The default becomes zh_TW, which getEncoding maps to BIG5 and getAIXLocale reports
			// as "Zh_TW".
			Locale.setDefault(Locale.TRADITIONAL_CHINESE);
			dateFormat = DATE_FORMAT_YMD;
			useIntMonths = true;
		} // end use Chinese

		// use zh_TW (Chinese)
		else if (desiredLocale.equals(Locale.TRADITIONAL_CHINESE)) {
			// Unlike the branch above, this one leaves the default locale unchanged.
			dateFormat = DATE_FORMAT_YMD;
			useIntMonths = true;
		} // end use Chinese

		// use ZH (simpified Chinese)
		else if (desiredLocale.equals(Locale.SIMPLIFIED_CHINESE)) {
			if ((CurrentUserSystem.determineOpSys() == CurrentUserSystem.OPSYS_WIN2000)) {
				repaintScrollPaneOnAdjustment = true;
			}
			dateFormat = DATE_FORMAT_YMD;
			useIntMonths = true;
		} // end use ZH simpli

		// use Brazillian Portuguese
		else if (desiredLocale.getLanguage().equals("pt")) {
			// switch the locale to show the right country.
			Locale.setDefault(new Locale("pt", "BR"));
			dateFormat = DATE_FORMAT_DMY;
		} // end use Portuguese
		// use Espanol (ES w/accents)
		else if (desiredLocale.getLanguage().equals("es")) {
			// switch the locale to show the right country.
			Locale.setDefault(new Locale("es", "ES"));
			dateFormat = DATE_FORMAT_DMY;
		} // end use Espanol
		// use German
		else if (desiredLocale.getLanguage().equals("de")) {
			// switch the locale to show the right country.
			Locale.setDefault(new Locale("de", "DE"));
			dateFormat = DATE_FORMAT_DMY;
		} // end use German
		else { // everything else falls back to US English.
			// Unmatched locales, including ja outside JP and zh other than TW or CN, become en_US.
			// getEncoding maps that to ISO8859_1.
			Locale.setDefault(new Locale(Locale.ENGLISH.getLanguage(), Locale.US.getCountry()));
		}
		// This is printed after every branch so the resulting default locale is visible on stderr.
		System.err.println("Gatekeeper runtime information: "
				+ (" current encoding is " + (Locale.getDefault().toString())));
	}

	// ----- UTILITY METHODS -----
	/**
	 * This method returns the current default locale encoding to use.
	 * 
	 * @return The correct Java encoding to get the current defauly locale
	 */
	public static String getEncoding() {
		// The default locale is compared exactly, e.g. ko_KR gives EUC_KR, while plain ko or any
		// unlisted locale gives ISO8859_1.
		Locale locale = Locale.getDefault();
		String encoding = ISO8859;
		if (locale.equals(Locale.TRADITIONAL_CHINESE)) {
			encoding = BIG5;
		}
		else if (locale.equals(Locale.JAPAN)) {
			encoding = EUC_JP;
		}
		else if (locale.equals(Locale.KOREA)) {
			encoding = EUC_KR;
		}
		else if (locale.equals(Locale.SIMPLIFIED_CHINESE)) {
			encoding = EUC_CN;
		}
		return encoding;	
	}

	/**
	 * This uses the same mapping as getEncoding but returns names in the form used in an XML
	 * encoding declaration.
	 */
	public static String getXMLEncoding() {
		Locale locale = Locale.getDefault();
		String encoding = XML_ISO8859;
		if (locale.equals(Locale.TRADITIONAL_CHINESE)) {
			encoding = XML_BIG5;
		}
		else if (locale.equals(Locale.JAPAN)) {
			encoding = XML_EUC_JP;
		}
		else if (locale.equals(Locale.KOREA)) {
			encoding = XML_EUC_KR;
		}
		else if (locale.equals(Locale.SIMPLIFIED_CHINESE)) {
			encoding = XML_EUC_CN;
		}
		return encoding;	
	}// getXMLEncoding
	
 	/**
	 * Returns a the current XML header (with UTF-8 format).
	 * 
	 * @return String
	 */
	public static String getXMLHeader() {
	    // The header always declares UTF-8 whatever the locale: <?xml version="1.0"
	    // encoding="UTF-8"?>.
	    return XML_HEADER+UTF8+"\"?>";
	} // getXMLHeader

	
	/**
	 * Returns a locale string suitable for use on AIX.
	 * 
	 * @return - the locale string of the current default locale.
	 */
	public static String getAIXLocale() {
		String result = null;
		if (Locale.getDefault().equals(Locale.TRADITIONAL_CHINESE)) {
			// Traditional Chinese is reported as "Zh_TW" rather than the "zh_TW" from toString().
			// Other locales use toString(), e.g. "ko_KR".
			result = "Zh_TW";
		}
		else {
			result = Locale.getDefault().toString();
		}
		return result;
	}// getAIXLocale

	/** Whether or not to use a space before a colon (usu. French) */
	public static boolean useSpaceBeforeColon = false;

	/** Do we want a larger font size for tips (well for text in general */
	public static boolean useLargeFontSizeInTips = false;

	/** Do we want have to repaint scroll panes on certain adjustments? */
	public static boolean repaintScrollPaneOnAdjustment = false;

	/** Do we want use dialog font at certain times? */
	public static boolean useDialogFont = false;

	/** Do we want use month numbers instead of strings (Japanese and Chinese) */
	public static boolean useIntMonths = false;

	// ---------- Date formats ----------
	public static final int DATE_FORMAT_MDY = 0;
	public static final int DATE_FORMAT_DMY = 1;
	public static final int DATE_FORMAT_YMD = 2;

	/**
	 * This stays month-day-year when setFullLocale falls back to en_US.
	 */
	public static int dateFormat = DATE_FORMAT_MDY;

	//---------- encoding constants ----------
	public static final String XML_HEADER = "<?xml version=\"1.0\" encoding=\"";
	
	/**
	 * The XML_ names go in XML declarations. The plain names below are the Java encoding names
	 * returned by getEncoding.
	 */
	public static final String XML_ISO8859 = "ISO-8859-1";
	public static final String XML_BIG5 = "big5";
	public static final String XML_EUC_JP = "euc-jp";
	public static final String XML_EUC_KR = "euc-kr";
	public static final String XML_EUC_CN = "euc-cn";

    public static final String ISO8859 = "ISO8859_1";
	public static final String BIG5 = "BIG5";
	public static final String EUC_JP = "EUC_JP";
	public static final String EUC_KR = "EUC_KR";
	public static final String EUC_CN = "EUC_CN";
	public static final String UTF8 = "UTF-8";
}// class LocaleInfo
