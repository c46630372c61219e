/*
 * Strips a dial code or number down to "+" and digits, so "+86 138-0000" gives "+861380000"; null
 * gives "".
 */
package app.common.base.helper.phone;

/** A dial code or phone number as the cloud takes it: "+" and digits only. */
public final class PhoneFormatter {
    private PhoneFormatter() {
    }

    public static String format(String phone) {
        return phone == null ? "" : phone.replaceAll("[^+0-9]", "");
    }
}
