/*
 * Turns resource-bundle keys into messages: format looks the key up through a per-bundle,
 * per-locale cache and, when parameters are given, fills {name} placeholders through
 * formatMessage. A missing key falls back to the key itself. The static locale, shared by every
 * caller, picks which bundle variant is loaded.
 */
package com.vmware.vrops.vcd.tenantapp.report.utils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class MessageFormatter {

	private static final Log logger = LogFactory.getLog(MessageFormatter.class);

	private static Map<String, ResourceBundle> resourceBundleNameObjectMap = null;

	private static final String replaceNA = "NA";

	static {
		// The synchronized wrapper and the synchronized loader both guard this cache, so each name
		// and locale pair is loaded only once.
		resourceBundleNameObjectMap = Collections
				.synchronizedMap(new HashMap<String, ResourceBundle>());
	}

	private static Locale locale = Locale.US;

	public static String format(String key, String resourceBundleName) {
		return format(key, null, resourceBundleName);
	}

	public static String format(String key, Map<String, String> paramMap,
			String resourceBundleName) {

		if (CommonUtils.isEmpty(key)) {

			return key;
		}

		String template = getValueFromResourceBundle(resourceBundleName, key);

		// With no parameters the template comes back untouched, so its {name} placeholders are not
		// turned into NA.
		if (paramMap != null && !paramMap.isEmpty()) {

			return formatMessage(template, paramMap);
		} else {

			return template;
		}

	}

	public static String getValueFromResourceBundle(String resourceBundleName,
			String key) {
		ResourceBundle resourceBundle = loadResourceBundle(resourceBundleName);

		// Starting from the key means a missing entry returns the key itself, logged as a warning.
		String template = key;
		try {
			template = resourceBundle.getString(key);
		} catch (MissingResourceException mre) {

			logger.warn("Missing resource for key '" + key + "'.", mre);
		}
		return template;
	}

	private static synchronized ResourceBundle loadResourceBundle(
			String resourceBundleName) {

		// The cache key joins the bundle name and the locale display name, so after setLocale the
		// next call loads and caches a separate bundle.
		String resourceBundleNameLocaleStr = resourceBundleName + "."
				+ locale.getDisplayName();

		ResourceBundle resourceBundle = resourceBundleNameObjectMap
				.get(resourceBundleNameLocaleStr);

		if (resourceBundle == null) {

			resourceBundle = ResourceBundle
					.getBundle(resourceBundleName, locale);
			resourceBundleNameObjectMap.put(resourceBundleNameLocaleStr,
					resourceBundle);
		}

		return resourceBundle;
	}

	/**
	 * Format the template using the parameters provided in the paramMap
	 * 
	 * @param template
	 *            The message template to be formatted.
	 * @param paramMap
	 *            Map containing parameter name and values to be passed to
	 *            template.
	 * @return The formatted template with parameters.
	 */

	public static String formatMessage(String template,
			Map<String, String> paramMap) {
		return formatMessage(template, paramMap, true);
	}

	public static String formatMessage(String template,
			Map<String, String> paramMap, boolean replaceUnfilledParamsWithNA) {

		Matcher m1;
		String paramName;
		String paramValue;

		Pattern pattern = Pattern.compile("\\{[^}]*\\}");

		if (paramMap != null && !paramMap.isEmpty()) {

			for (Map.Entry<String, String> param : paramMap.entrySet()) {
				paramName = param.getKey();
				paramValue = param.getValue();
				// Each {name} becomes a regex; quoteReplacement keeps dollar signs and backslashes
				// in values literal, so a value a$b stays a$b.
				template = template.replaceAll("\\{"
						+ paramName + "\\}",
						Matcher.quoteReplacement(paramValue.toString()));
			}

			// Any brace group still left becomes NA, including braces brought in by values: with
			// xml_input=<a/>, Bad {xml_input} for {api_version} becomes Bad <a/> for NA.
			if (replaceUnfilledParamsWithNA) {
				m1 = pattern.matcher(template);
				template = m1.replaceAll(replaceNA);
			}

			return template;

		} else {

			if (replaceUnfilledParamsWithNA) {
				m1 = pattern.matcher(template);
				template = m1.replaceAll(replaceNA);
			}

			return template;
		}

	}

	public static void setLocale(Locale localePrm) {

		locale = localePrm;

	}

}
