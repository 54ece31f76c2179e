/*
 * Holds one parsed validation result in package-visible fields behind getters, with no checking or
 * conversion. The constructor sets every field but intlFormat, so that field stays null unless
 * other code in the package assigns it.
 */
package com.velledor.truecallerid;

/**
 * Holds the fields parsed from one validation response. filterJson builds it in a single
 * constructor call.
 */
public class JasonPojo {
    String countryName, location, carrier, line_type, localFormat, intlFormat;
    boolean valid;
    /**
     * Argument order differs from the field order: valid is fifth and localFormat last, matching
     * the call in filterJson.
     */
    public JasonPojo(String countryName, String location, String carrier, String line_type, boolean valid, String localFormat)
    {
        this.countryName=countryName;
        this.location=location;
        this.carrier=carrier;
        this.line_type=line_type;
        this.valid=valid;
        this.localFormat=localFormat;

    }
    public String getCountryName()
    {
        return countryName;
    }
    public String getLocation()
    {
        return location;
    }
    public String getCarrier()
    {
        return carrier;

    }
    public String getLine_type()
    {
        return line_type;
    }
    public boolean getValid()
    {
        return valid;
    }
    public String getLocalFormat()
    {
        return localFormat;
    }
    public String getIntlFormat()
    {
        return intlFormat;
    }
}
