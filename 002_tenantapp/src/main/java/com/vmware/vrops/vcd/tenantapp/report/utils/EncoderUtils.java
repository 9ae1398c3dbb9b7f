package com.vmware.vrops.vcd.tenantapp.report.utils;

import java.io.IOException;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.apache.axis.components.encoding.XMLEncoder;
import org.apache.axis.components.encoding.XMLEncoderFactory;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Attribute;
import org.jdom.CDATA;
import org.jdom.Content;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.Text;

/**
 * Utility class provides api to encode the string.
 */
public final class EncoderUtils {

	// No Objects creation for the class
	private EncoderUtils() {
	}

	private static final Log log = LogFactory.getLog(EncoderUtils.class);

	/**
	 * Decodes the attribute values and text content of the whole document.
	 *
	 * @param doc
	 */
	public static void decode(Document doc) {
		Element element = null;
		if (doc != null) {
			element = doc.getRootElement();
			decode(element);
		}
	}

	/**
	 * Decodes attributes, then direct text content, then recurses into child elements, so
	 * recursion depth equals element depth. A null element is ignored.
	 */
	public static void decode(Element element) {
		if (element == null) {
			return;
		}
		List<Attribute> attributes = element.getAttributes();
		if (attributes != null) {
			for (int i = 0; i < attributes.size(); i++) {
				Attribute attr = attributes.get(i);
				String attrValue = attr.getValue();
				String decodedValue = null;
				decodedValue = XMLDecoder.decode(attrValue);
				attr.setValue(decodedValue);
			}
		}
		List<Content> elementContents = element.getContent();
		for (int i = 0; i < elementContents.size(); i++) {
			// The CDATA test must come first because JDOM's CDATA extends Text. Reversing the
			// checks would decode CDATA sections too.
			Content elementContent = elementContents.get(i);
			// check if not CDATA
			if (!(elementContent instanceof CDATA)) {
				// check if is Text
				if (elementContent instanceof Text) {
					String txtValue = ((Text) elementContent).getText();
					((Text) elementContent).setText(XMLDecoder.decode(txtValue));
				}
			}
		}
		List<Element> children = element.getChildren();
		if (children != null) {
			for (int i = 0; i < children.size(); i++) {
				Element child = children.get(i);
				decode(child);
			}
		}
	}

	/**
	 * Escapes HTML special characters in the given string and URL-encodes the result
	 *
	 * @param str
	 * @return the encoded string
	 */
	public static String encodeHTML(String str) {
		// Single quotes are not escaped. For example, "a<b" becomes "a&lt;b", then "a%26lt%3Bb"
		// after URL encoding. If UTF-8 is unsupported, only the entity-escaped text comes back,
		// and null returns null.
		StringBuffer strBuff = new StringBuffer();
		if (str != null) {
			try {
				for (int i = 0; i < str.length(); i++) {
					if (str.charAt(i) == '&') {
						strBuff.append("&amp;");
					} else if (str.charAt(i) == '\"') {
						strBuff.append("&quot;");
					} else if (str.charAt(i) == '>') {
						strBuff.append("&gt;");
					} else if (str.charAt(i) == '<') {
						strBuff.append("&lt;");
					} else {
						strBuff.append(str.charAt(i));
					}
				}
				return encodeURL(strBuff);
			} catch (UnsupportedEncodingException e) {
				return strBuff.toString();
			}
		} else {
			return str;
		}
	}

	/**
	 * URL-encodes the given string
	 *
	 * @param str
	 * @return the encoded string
	 */
	public static String encodeURL(final String str) {
		if (str != null) {
			StringBuffer strBuff = new StringBuffer(str);
			try {
				return encodeURL(strBuff);
			} catch (UnsupportedEncodingException e) {
				return strBuff.toString();
			}
		} else {
			return str;
		}
	}

	/**
	 * URLEncoder has already encoded any literal "+" as %2B, so every remaining "+" stands for a
	 * space. The result matches JavaScript's encodeURIComponent, e.g. "a b!" becomes "a%20b!".
	 */
	private static String encodeURL(StringBuffer strBuff) throws UnsupportedEncodingException {

		// Spaces become %20; ! ' ( ) ~ are left unescaped.
		String safeEncodedStr = URLEncoder.encode(strBuff.toString(), "UTF-8").replaceAll("\\+", "%20").
		replaceAll("\\%21", "!").replaceAll("\\%27", "'").
		replaceAll("\\%28", "(").replaceAll("\\%29", ")").replaceAll("\\%7E", "~");

		return safeEncodedStr;
	}

	/**
	 * Encodes string to valid xml using the UTF-8 encoder
	 *
	 * @param str
	 * @return the encoded string, or the input if encoding fails
	 */
	public static String encodeXML(final String str) {
		// Returns the input unchanged if the encoder or writer fails.
		try {
			XMLEncoder encoder = XMLEncoderFactory.getEncoder(Constants.I18NConstants.CHARACTER_SET_UTF_8);
			StringWriter stringWriter = new StringWriter();
			encoder.writeEncoded(stringWriter, str);
			String string = stringWriter.toString();
			return string;
		} catch (UnsupportedEncodingException e) {
			log.error("UTF 8 encoding not found", e);
		} catch (IOException e) {
			log.error("IO exception", e);
		}
		return str;
	}
}
