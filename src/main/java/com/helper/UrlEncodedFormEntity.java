package com.helper;

import org.apache.http.NameValuePair;

import java.io.UnsupportedEncodingException;
import java.util.List;

/**
 * The form-encoded (UTF-8) body of a list of name/value pairs, as an HttpEntity.
 */
public class UrlEncodedFormEntity extends org.apache.http.client.entity.UrlEncodedFormEntity {

    public UrlEncodedFormEntity(List<NameValuePair> parameters) throws UnsupportedEncodingException {
        super(parameters, "UTF-8");
    }
}
