package com.helper;

import android.content.Context;
import android.widget.EditText;

import com.payu.india.Payu.PayuUtils;
import com.zaldaren.R;

import java.util.Calendar;

/**
 * Checks on form fields. Each returns true when the field passes; otherwise it puts the error on
 * the field and returns false. Empty is checked first, then the format rule from Utils.
 */
public class Validator {

    public static boolean isNotEmpty(EditText editText) {
        return isNotEmpty(editText, editText.getContext().getString(R.string.error_field_empty));
    }

    public static boolean isNotEmpty(EditText editText, String error) {
        if (editText.getText().toString().trim().length() == 0) {
            editText.setError(error);
            return false;
        }
        editText.setError(null);
        return true;
    }

    public static boolean isValidName(EditText editText) {
        return isNotEmpty(editText, editText.getContext().getString(R.string.error_name_empty))
                && check(editText, Utils.isValidName(text(editText)), R.string.error_name_not_valid);
    }

    public static boolean validPhone(EditText editText) {
        return isNotEmpty(editText, editText.getContext().getString(R.string.error_mobile_empty))
                && check(editText, Utils.isValidMobileNo(text(editText)), R.string.error_mobile_not_valid);
    }

    public static boolean validPincode(EditText editText) {
        return isNotEmpty(editText, editText.getContext().getString(R.string.error_pincode_empty))
                && check(editText, Utils.isValidPinCode(text(editText)), R.string.error_pincode_not_valid);
    }

    private static String text(EditText editText) {
        return editText.getText().toString().trim();
    }

    private static boolean check(EditText editText, boolean valid, int error) {
        editText.setError(valid ? null : editText.getContext().getString(error));
        return valid;
    }

    // The card form

    public static boolean isValidCard(EditText editText) {
        return isNotEmpty(editText, editText.getContext().getString(R.string.error_card_empty))
                && check(editText, new PayuUtils().validateCardNumber(text(editText)), R.string.error_card_not_valid);
    }

    /** Month and year picked, and not before this month; otherwise says so in a dialog. */
    public static boolean isValidExpiry(Context context, EditText month, EditText year) {
        Calendar now = Calendar.getInstance();
        boolean valid = text(month).length() > 0 && text(year).length() > 0
                && Integer.parseInt(text(year)) * 12 + Integer.parseInt(text(month))
                >= now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) + 1;
        if (!valid)
            Utils.showAlertDialog(context, context.getString(R.string.error_expiry_not_valid));
        return valid;
    }

    /** Four digits for an AMEX card, three for any other. */
    public static boolean isValidCvv(EditText card, EditText cvv) {
        int length = "AMEX".equals(new PayuUtils().getIssuer(text(card))) ? 4 : 3;
        return check(cvv, text(cvv).matches("\\d{" + length + "}"), R.string.error_cvv_not_valid);
    }
}
