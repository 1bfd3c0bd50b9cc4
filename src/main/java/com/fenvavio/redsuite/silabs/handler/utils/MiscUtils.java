/*
 * Instance methods that forward to NetworkInfo's static MAC address and serial number lookups,
 * passing on their exceptions.
 */
package com.fenvavio.redsuite.silabs.handler.utils;

public class MiscUtils {

    public String[] getMacAddresses() throws Exception {
        return NetworkInfo.getMacAddress();
    }

    public String[] getSerialNumbers() throws Exception {
        return NetworkInfo.getSerialNumbers();
    }
}
