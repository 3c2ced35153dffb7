package com.helper;

import android.widget.EditText;

import com.zaldaren.R;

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
}
