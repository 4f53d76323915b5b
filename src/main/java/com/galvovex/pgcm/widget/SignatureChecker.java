/*
 * Compares the installed package's signing certificates with an expected SHA-1 fingerprint, and on
 * failure can show a non-cancellable dialog that ends the process. check strips colons from the
 * expected value, hex-encodes the SHA-1 of each signature and returns true on the first match,
 * ignoring case. A null expectation, no signatures or any exception yields false. Showing the
 * dialog after a false result is left to the caller.
 */
package com.galvovex.pgcm.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

/**
 * Tamper check of the start screen: the SHA1 of the installed package's signing certificate must
 * equal the one the config names (colons and case aside). Anything else, including a missing
 * signature, fails.
 */
public class SignatureChecker {
    private Activity activity;
    private String expectedSha1;

    public SignatureChecker(Activity activity, String expectedSha1) {
        this.activity = activity;
        this.expectedSha1 = expectedSha1;
    }

    public boolean check() {
        if (expectedSha1 == null) {
            return false;
        }
        // Colons are removed so the usual AA:BB:… form matches the plain hex built below; for
        // example aa:bb becomes aabb and is then compared ignoring case.
        String expected = expectedSha1.replace(":", "");
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_SIGNATURES);
            if (info.signatures == null) {
                return false;
            }
            for (Signature signature : info.signatures) {
                // A SHA-1 digest is 20 bytes, so the hex string below is 40 characters.
                byte[] digest = MessageDigest.getInstance("SHA1").digest(signature.toByteArray());
                StringBuilder hex = new StringBuilder();
                for (byte b : digest) {
                    // %02X keeps a leading zero: byte 0x0A becomes 0A, not A, so every byte takes
                    // exactly two characters.
                    hex.append(String.format("%02X", b));
                }
                // One matching signature is enough; any further ones are not checked.
                if (hex.toString().equalsIgnoreCase(expected)) {
                    return true;
                }
            }
        } catch (Exception e) {
            // Lookup or digest failures are logged and fall through to false.
            e.printStackTrace();
        }
        return false;
    }

    public void showErrorDialog() {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("签名校验")
                .setMessage("应用签名校验失败，程序将退出。")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        activity.finish();
                        // finish alone would leave the process running; System.exit ends it right
                        // after.
                        System.exit(0);
                    }
                }).create();
        // Not cancellable, so back or an outside tap cannot skip the exit.
        dialog.setCancelable(false);
        dialog.show();
    }
}
