/*
 * Builds a decryption screen: onCreateView looks up the key, encrypted-text and result fields
 * once, and three click handlers share them. The paste button fills the encrypted field from the
 * clipboard's first item. The decrypt button checks both inputs and passes them to SimpleCrypto.
 * The clear button empties all three fields. An ad banner is loaded each time the view is created.
 */
package com.norberia.pesanrahasia;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class DecryptFragment extends Fragment {

    /**
     * Assigned in onCreateView and read later by the listeners, so nothing may use them before the
     * layout is inflated.
     */
    private EditText edtTextkey, edtEncrypt, edtPesan;
    private Button btnDecrypt, btnClear;
    private AdView adView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_decrypt, container, false);

        edtTextkey = rootView.findViewById(R.id.editTextKunci);
        edtEncrypt = rootView.findViewById(R.id.editTextEnkripsi);
        edtPesan = rootView.findViewById(R.id.editTextAsli);

        btnDecrypt = rootView.findViewById(R.id.buttonDescrypt);
        btnClear = rootView.findViewById(R.id.buttonClear);

        FloatingActionButton fabpaste = rootView.findViewById(R.id.fabpaste);
        fabpaste.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                // Only text clips can be pasted into the message field
                if(clipboard.hasPrimaryClip() && clipboard.getPrimaryClip().getItemAt(0).getText() != null){
                    // The null-text check above guarantees getText() here is non-null, so the
                    // toString call cannot fail on a non-text clip.
                    ClipData.Item item = clipboard.getPrimaryClip().getItemAt(0);

                    edtEncrypt.setText(item.getText().toString());
                    // Empties the result field so plaintext from an earlier message is not left
                    // beside newly pasted ciphertext.
                    edtPesan.setText("");

                    Snackbar.make(view, "Berhasil di paste", Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                }
                else{
                    Snackbar.make(view, "Tidak ada yang di paste", Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                }
            }
        });

        btnDecrypt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String key = edtTextkey.getText().toString();
                String psnEncrypt = edtEncrypt.getText().toString();
                // matches("") is true only for the empty string, so a key of only spaces passes;
                // the key is checked first, so at most one field shows an error per click.
                if (key.matches("")){
                    edtTextkey.setError("Kata Kunci Harus Diisi!");
                }
                else if(psnEncrypt.matches("")){
                    edtEncrypt.setError("Pesan Enkripsi Harus Diisi!");
                }
                else {

                    try {
                        // If SimpleCrypto.deskripsi throws, the two setText calls below are
                        // skipped, so every field keeps its contents and only the snackbar reports
                        // the failure.
                        String cleartext = SimpleCrypto.deskripsi(psnEncrypt, key);

                        edtPesan.setText(cleartext);
                        // Cleared only after a successful decryption, so a failed attempt keeps
                        // the ciphertext for the user to correct.
                        edtEncrypt.setText("");
                    } catch (Exception e) {
                        e.printStackTrace();
                        Snackbar.make(view, "Dekripsi Gagal! Periksa Kata Kunci dan Pesan Enkripsi", Snackbar.LENGTH_LONG)
                                .show();
                    }
                }
            }
        });
        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Focus moves to the key field first, ready for the next entry.
                edtTextkey.requestFocus();
                edtTextkey.setText("");
                edtEncrypt.setText("");
                edtPesan.setText("");
            }
        });

        adView = rootView.findViewById(R.id.MyAdView);
        // A default request built with no extra options.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        return rootView;
    }
}
