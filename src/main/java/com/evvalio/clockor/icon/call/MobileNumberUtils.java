/*
 * Both lookups parse the number with CN as the default region, then ask a library mapper for a
 * description in Chinese. A parse failure gives "" instead of an exception. A number with a
 * leading + is read by its own country code, not as Chinese.
 */
package com.evvalio.clockor.icon.call;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberToCarrierMapper;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.google.i18n.phonenumbers.geocoding.PhoneNumberOfflineGeocoder;

import java.util.Locale;

/**
 * Carrier and region of a phone number from libphonenumber's offline data, named in Chinese
 * where the data has Chinese names. A number without a country code is read as Chinese.
 */
public class MobileNumberUtils {

    /** e.g. "13800138000" -> "中国移动", a landline -> ""; "" for a number that cannot be parsed. */
    public static String getCarrier(String number) {
        try {
            return PhoneNumberToCarrierMapper.getInstance().getNameForNumber(parse(number), Locale.CHINA);
        } catch (NumberParseException e) {
            return "";
        }
    }

    /** e.g. "13800138000" -> "北京市", "02087654321" -> "广东省广州市"; "" for a number that cannot be parsed. */
    public static String getGeo(String number) {
        try {
            return PhoneNumberOfflineGeocoder.getInstance().getDescriptionForNumber(parse(number), Locale.CHINA);
        } catch (NumberParseException e) {
            return "";
        }
    }

    /**
     * Parsing runs again for each lookup, so asking for both carrier and region parses the number
     * twice.
     */
    private static Phonenumber.PhoneNumber parse(String number) throws NumberParseException {
        return PhoneNumberUtil.getInstance().parse(number, "CN");
    }
}
