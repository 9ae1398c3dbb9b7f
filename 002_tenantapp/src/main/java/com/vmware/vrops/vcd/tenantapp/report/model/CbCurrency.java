/*
 * Holds a currency's id, name and description and renders them as a Currency element, with the id
 * as an attribute and Name and Description as children. NAME_FIELD gives the name property as a
 * string that matches the currencyName field.
 */
package com.vmware.vrops.vcd.tenantapp.report.model;

import com.vmware.vrops.vcd.tenantapp.report.utils.XMLElement;
import com.vmware.vrops.vcd.tenantapp.report.utils.XMLUtils;

import java.io.Serializable;

import org.jdom.Element;

/**
 * Model for cb_currency domain table object
 * 
 */
@SuppressWarnings("serial")
public class CbCurrency extends VCenterBaseObject implements Serializable,XMLElement {

	private static final long serialVersionUID = 20100408L;
	public static final String NAME_FIELD = "currencyName";

	private String currencyId;
	private String currencyName;
	private String currencyDesc;

	public CbCurrency() {
	}

	public CbCurrency(String currencyId, String currencyName) {
		this.currencyId = currencyId;
		this.currencyName = currencyName;
	}

	public CbCurrency(String currencyId, String currencyName, String currencyDesc) {
		this.currencyId = currencyId;
		this.currencyName = currencyName;
		this.currencyDesc = currencyDesc;
	}

	public String getCurrencyId() {
		return this.currencyId;
	}

	public void setCurrencyId(String currencyId) {
		this.currencyId = currencyId;
	}

	public String getCurrencyName() {
		return this.currencyName;
	}

	public void setCurrencyName(String currencyName) {
		this.currencyName = currencyName;
	}

	public String getCurrencyDesc() {
		return this.currencyDesc;
	}

	public void setCurrencyDesc(String currencyDesc) {
		this.currencyDesc = currencyDesc;
	}


	public Element toXmlElement() {
		Element currencyElement = XMLUtils.getElement("Currency", null);
		// Unlike the other models, the id is passed directly rather than through String.valueOf,
		// so a null id reaches JDOM's setAttribute unchanged.
		currencyElement.setAttribute("id", getCurrencyId());
		currencyElement.addContent(XMLUtils.getElement("Name", getCurrencyName()));
		currencyElement.addContent(XMLUtils.getElement("Description", getCurrencyDesc()));
		return currencyElement;
	}

	/**
	 * Throws instead of returning null, so callers must not ask for the older XML form of a
	 * currency.
	 */
	public Element toOldXMLElement() {
		// Not implemented.
		throw new UnsupportedOperationException();
	}
}
