/*
 * Checks the decrypt screen end to end under Robolectric. Each test starts MainActivity, types
 * into the key, encrypted and plain fields, and clicks a button or the paste FAB. It then runs
 * pending main-looper work and compares field text, errors, focus and the Snackbar message. The
 * messages are matched as exact Indonesian strings, so any change to the screen's wording breaks
 * these tests.
 */
package com.norberia.pesanrahasia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.FloatingActionButton;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DecryptFragmentTest {

    // printf 'Halo' | openssl enc -aes-128-ecb -K "$(printf 'kunci' | sha256sum | cut -c1-32)" | xxd -p
    private static final String HALO_UNDER_KUNCI = "df34937ccce0407051678deeb752b051";

    /**
     * startApp sets these fresh before every test, so no state carries over between tests.
     */
    private MainActivity activity;
    private EditText key, encrypted, plain;

    @Before
    public void startApp() {
        // setupActivity runs the lifecycle up to resume, so the fragment's views exist before they
        // are looked up.
        activity = Robolectric.setupActivity(MainActivity.class);
        key = activity.findViewById(R.id.editTextKunci);
        encrypted = activity.findViewById(R.id.editTextEnkripsi);
        plain = activity.findViewById(R.id.editTextAsli);
    }

    private void fill(String keyText, String encryptedText, String plainText) {
        key.setText(keyText);
        encrypted.setText(encryptedText);
        plain.setText(plainText);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Idling the main looper runs anything the click posted, so the assertions see its
        // effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertFields(String keyText, String encryptedText, String plainText) {
        assertEquals(keyText, key.getText().toString());
        assertEquals(encryptedText, encrypted.getText().toString());
        assertEquals(plainText, plain.getText().toString());
    }

    private void assertSnackbar(String text) {
        // Finds the message view of a shown Snackbar; if none was shown this is null and getText
        // throws.
        TextView snackbar = activity.findViewById(android.support.design.R.id.snackbar_text);
        assertEquals(text, snackbar.getText().toString());
    }

    @Test
    public void startShowsTheDecryptScreen() {
        assertTrue(key.isShown() && encrypted.isShown() && plain.isShown());
        assertTrue(activity.findViewById(R.id.buttonDescrypt).isShown());
        assertTrue(activity.findViewById(R.id.buttonClear).isShown());
        assertTrue(activity.findViewById(R.id.fabpaste) instanceof FloatingActionButton);
        assertTrue(activity.findViewById(R.id.MyAdView) instanceof AdView);
    }

    @Test
    public void decryptShowsThePlainTextAndEmptiesTheEncryptedField() {
        // The constant is 32 hex digits, one 16-byte AES block: "Halo" is 4 bytes plus 12 bytes of
        // padding.
        fill("kunci", HALO_UNDER_KUNCI, "");
        click(R.id.buttonDescrypt);
        assertFields("kunci", "", "Halo");
    }

    @Test
    public void decryptAsksForTheKeyFirstAndThenTheEncryptedMessage() {
        fill("", HALO_UNDER_KUNCI, "lama");
        click(R.id.buttonDescrypt);
        // The empty key is reported and the encrypted field gets no error, so checking stops at
        // the first missing field.
        assertEquals("Kata Kunci Harus Diisi!", key.getError());
        assertNull(encrypted.getError());
        assertFields("", HALO_UNDER_KUNCI, "lama");

        // Clearing the key's error makes the assertNull below test only this second click.
        key.setError(null);
        fill("kunci", "", "lama");
        click(R.id.buttonDescrypt);
        assertEquals("Pesan Enkripsi Harus Diisi!", encrypted.getError());
        assertNull(key.getError());
        assertFields("kunci", "", "lama");
    }

    @Test
    public void decryptTellsOfFailureAndKeepsTheEncryptedTextWhenTheKeyIsWrongOrTheTextIsNotHex() {
        // The test expects decryption under "salah" to fail, leaving the encrypted text in place
        // and showing the failure Snackbar.
        fill("salah", HALO_UNDER_KUNCI, "");
        click(R.id.buttonDescrypt);
        assertFields("salah", HALO_UNDER_KUNCI, "");
        assertSnackbar("Dekripsi Gagal! Periksa Kata Kunci dan Pesan Enkripsi");

        // Non-hex input fails during parsing, and the fields stay as typed.
        fill("kunci", "bukan hex", "");
        click(R.id.buttonDescrypt);
        assertFields("kunci", "bukan hex", "");
    }

    @Test
    public void pastePutsTheClipboardTextInTheEncryptedField() {
        activity.getSystemService(ClipboardManager.class)
                .setPrimaryClip(ClipData.newPlainText("pesan", HALO_UNDER_KUNCI));
        fill("kunci", "", "lama");
        click(R.id.fabpaste);
        // Pasting also empties the plain field that held "lama".
        assertFields("kunci", HALO_UNDER_KUNCI, "");
        assertSnackbar("Berhasil di paste");
    }

    @Test
    public void pasteWithoutTextOnTheClipboardLeavesTheFields() {
        // Nothing has been put on the clipboard in this test, so the paste finds no text.
        fill("kunci", "enkripsi", "lama");
        click(R.id.fabpaste);
        assertFields("kunci", "enkripsi", "lama");
        assertSnackbar("Tidak ada yang di paste");

        // A URI-only clip carries no text, so pasting it leaves the fields unchanged too.
        activity.getSystemService(ClipboardManager.class)
                .setPrimaryClip(ClipData.newRawUri("uri", Uri.parse("content://pesan/1")));
        click(R.id.fabpaste);
        assertFields("kunci", "enkripsi", "lama");
    }

    @Test
    public void clearEmptiesTheFieldsAndFocusesTheKey() {
        fill("kunci", "enkripsi", "asli");
        // Moving focus away first makes the hasFocus check prove that clear returns focus to the
        // key.
        encrypted.requestFocus();
        click(R.id.buttonClear);
        assertFields("", "", "");
        assertTrue(key.hasFocus());
    }
}
