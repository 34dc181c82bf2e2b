/*
 * Runs the OTP step for one ID number, either a 12-digit number or a 16-digit virtual ID depending
 * on the radio choice, together with a mobile number and an email. The submit button works in two
 * phases that hinge on requestOK. While it is false, the inputs are checked and AsyncClientSession
 * posts an XML request to an endpoint chosen by Global.authType ("O" or "R"). That task's reply
 * handler stores the session token and active code in Global, fills Global.map from item records,
 * reveals the OTP field and sets requestOK. The next submit runs AsyncClientVerification, which on
 * success opens CommonActivity. Editing the mobile or email field, or switching the ID type,
 * clears requestOK, so a new session request is needed.
 */
package com.jallenia.life;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;

import com.jallenia.auth.Verhoeff;
import com.google.android.material.textfield.TextInputLayout;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.bind.DatatypeConverter;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Also serves as the listener for the language spinner, whose item positions match the switch in
 * onItemSelected.
 */
public class OTPAuthenticationActivity extends Activity implements AdapterView.OnItemSelectedListener {

    /**
     * etAadhaar holds whichever ID type the radio group selects; its length filter and text
     * watcher are swapped whenever the choice changes.
     */
    private EditText etAadhaar, etMobile, etOTP;
    private EditText etEmail;
    private Button btnSubmit;
    private Button btnResend;
    private ImageView mDeviceStatus;
    private TextView txtStatus, textviewEmailConsent;
    private TextView androidSecureid;

    private TextView tvHeader, app_name;
    private TextInputLayout textInputLayoutAadhaar, textInputLayoutMobile, textInputLayoutOTP;
    private TextInputLayout textInputLayoutEmail;
    private TextView marquee;
    /**
     * Set only by inputTextWatcherAadhaar. It is true only while the field holds exactly 12
     * characters that pass Verhoeff.validateVerhoeff.
     */
    private boolean validAadhaar = false;
    /**
     * Chooses the submit phase. False means request an OTP; true means the server accepted the
     * session and the next submit verifies the OTP. The mobile and email watchers and the radio
     * listeners reset it.
     */
    private boolean requestOK = false;
    /**
     * Set true once the agency list is built, and in "R" mode when Global.DLC_CREATED is already
     * set.
     */
    private boolean checkValue = false;

    private CheckBox chk_Otp_On_Email;
    private RadioGroup rGroup;
    private RadioButton rbAadhaar, rbVID;
    /**
     * Boxed flag for the 16-digit ID mode. Only the radio listeners change it, and the submit
     * handler reads it to pick which validity flag to trust.
     */
    private Boolean IsVirtualID = false;
    /**
     * The 16-digit counterpart of validAadhaar, maintained by inputTextWatcherVID.
     */
    private Boolean validVID = false;
    private Spinner language_spinner;


    /**
     * Shown before each background task starts and dismissed first thing in that task's
     * onPostExecute. It is non-cancelable, so the user cannot interact until the reply arrives.
     */
    private ShowDialogWaitForAuth dialogProcessRequest;

    /**
     * Attached to etAadhaar while the 12-digit mode is active. The rbAadhaar listener swaps it
     * with inputTextWatcherVID so that only one watcher runs at a time.
     */
    private TextWatcher inputTextWatcherAadhaar = new TextWatcher() {

        public void afterTextChanged(Editable s) {

            // afterTextChanged runs after onTextChanged, so validAadhaar already reflects the
            // current text here. The error dialog appears every time the field reaches 12
            // characters that fail the check.
            if (!validAadhaar && etAadhaar.length()==12) {
                CommonMethods.showErrorDialog(getResources().getString(R.string.invalid_value), getResources().getString(R.string.check_aadhaar_no));
            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The check runs only at exactly 12 characters. Any other length resets the color and
            // forces validAadhaar false, so a partial number can never count as valid.
            if (etAadhaar.length() == 12) {
                // An exception from the check is swallowed, and validAadhaar keeps the value it
                // had before this edit.
                try {
                    if (Verhoeff.validateVerhoeff(etAadhaar.getEditableText().toString())) {
                        etAadhaar.setTextColor(Color.parseColor("#0B610B"));
                        validAadhaar = true;
                    } else {
                        etAadhaar.setTextColor(Color.parseColor("#ff0000"));
                        validAadhaar = false;
                    }

                } catch (Exception e) {

                }
            } else {
                etAadhaar.setTextColor(Color.parseColor("#000000"));
                validAadhaar = false;
            }
        }
    };
    /**
     * The same logic as the 12-digit watcher, but at 16 characters and writing validVID. It is
     * attached only while rbVID is checked.
     */
    private TextWatcher inputTextWatcherVID = new TextWatcher() {

        public void afterTextChanged(Editable s) {

            // Fires after onTextChanged has updated validVID, so a 16-character value that fails
            // the check raises the dialog on each such edit.
            if (!validVID && etAadhaar.length()==16) {
                CommonMethods.showErrorDialog(getResources().getString(R.string.invalid_value), getResources().getString(R.string.check_vid));
            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Only a full 16-character entry is checked. Shorter text resets the color and clears
            // validVID.
            if (etAadhaar.length() == 16) {
                try {
                    if (Verhoeff.validateVerhoeff(etAadhaar.getEditableText().toString())) {
                        etAadhaar.setTextColor(Color.parseColor("#0B610B"));
                        validVID = true;
                    } else {
                        etAadhaar.setTextColor(Color.parseColor("#ff0000"));
                        validVID = false;
                    }
                } catch (Exception e) {

                }
            } else {
                etAadhaar.setTextColor(Color.parseColor("#000000"));
                validVID = false;
            }

        }
    };
    /**
     * Any mobile length other than 10 hides the OTP field and Resend button, clears the OTP and
     * drops requestOK. Changing the number after an OTP was sent forces a fresh session request.
     */
    private TextWatcher inputTextWatcherMobile = new TextWatcher() {

        public void afterTextChanged(Editable s) {

        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (etMobile.length() == 10) {
                etMobile.setTextColor(Color.parseColor("#000000"));
            } else {
                etMobile.setTextColor(Color.parseColor("#ff0000"));
                etOTP.setVisibility(View.GONE);
                btnResend.setVisibility(View.GONE);
                requestOK = false;
                etOTP.setText("");
            }
        }
    };
    // TextWatcher for email
    private TextWatcher inputTextWatcherEmail = new TextWatcher() {

        public void afterTextChanged(Editable s) {

        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        // Resets only when an OTP was already requested. Typing the email before the first request
        // has no effect on the flow.
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (requestOK) {
                etOTP.setVisibility(View.GONE);
                btnResend.setVisibility(View.GONE);
                requestOK = false;
                etOTP.setText("");
            }
        }
    };

    /**
     * The clear-task and new-task flags start CommonActivity as the root of a fresh task, so Back
     * does not return to this screen. The trimmed email is passed both as the "EMAIL_ID" extra and
     * through Global.PENSIONER_EMAIL_ID.
     */
    private void startCommonActivity() {
        Intent intent = new Intent(getApplicationContext(), CommonActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("EMAIL_ID", etEmail.getText().toString().trim());
        Global.PENSIONER_EMAIL_ID = etEmail.getText().toString().trim();
        startActivity(intent);

    }

    /**
     * Opens the system app-details screen for this package so the user can grant permissions by
     * hand. It is started with request code 101.
     */
    private void openSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 101);
    }

    /**
     * Shown from the permission listener when any permission is permanently denied. Its only
     * button cancels the dialog and opens the settings screen.
     */
    private void showSettingsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.message_need_permission));
        builder.setMessage(getString(R.string.message_permission));
        builder.setPositiveButton(getString(R.string.title_go_to_setting), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                openSettings();
            }
        });

        builder.show();

    }



    /**
     * Reapplies every visible label from resources after changeLang switches the locale. The
     * header follows Global.authType, and the ID hint follows IsVirtualID, so the current mode
     * survives a language change.
     */
    private void updateTexts() {

        // setText replaces the whole heading, so repeated language switches do not stack copies of
        // the version suffix the way the append in onCreate would.
        app_name.setText(getResources().getString(R.string.app_name) + " " + Global.version + " ");
        if (Global.authType.equalsIgnoreCase("O"))
            this.tvHeader.setText(R.string.authentication_header_otp);

        else if (Global.authType.equalsIgnoreCase("R"))
            this.tvHeader.setText(R.string.authentication_header_pensioner);
        if (IsVirtualID)
            this.textInputLayoutAadhaar.setHint(getResources().getString(R.string.hint_vid));
        else
            this.textInputLayoutAadhaar.setHint(getResources().getString(R.string.hint_aadhaar));
        this.textInputLayoutMobile.setHint(getResources().getString(R.string.hint_mobile));
        this.textInputLayoutOTP.setHint(getResources().getString(R.string.hint_otp));
        this.textInputLayoutEmail.setHint(getResources().getString(R.string.hint_email));
        this.textInputLayoutEmail.setGravity(Gravity.CENTER_HORIZONTAL);
        this.textInputLayoutAadhaar.setGravity(Gravity.CENTER_HORIZONTAL);
        this.textInputLayoutMobile.setGravity(Gravity.CENTER_HORIZONTAL);
        this.textInputLayoutOTP.setGravity(Gravity.CENTER_HORIZONTAL);
        btnResend.setText(R.string.button_resend);
        btnSubmit.setText(R.string.button_submit);
        rbAadhaar.setText(R.string.rb_aadhaar);
        rbVID.setText(R.string.rb_vid);
        this.chk_Otp_On_Email.setText(getResources().getString(R.string.otp_on_email));

    }

    // Xml Well - Form testing...
    private boolean xmlWellFormedness(String xml) {

        boolean isWellFormedXml = true;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            try {
                factory.setAttribute("http://xml.org/sax/features/external-general-entities", Boolean.FALSE);
                factory.setAttribute("http://xml.org/sax/features/external-parameter-entities", Boolean.FALSE);
                factory.setAttribute("http://apache.org/xml/features/disallow-doctype-decl", Boolean.TRUE);
            } catch (IllegalArgumentException e) {
            }
            DocumentBuilder documentBuilder = factory.newDocumentBuilder();
            // Converts with the platform default charset. A null argument throws inside the try
            // and simply yields false.
            InputStream inputSource = new ByteArrayInputStream(xml.getBytes());

            documentBuilder.parse(inputSource);

        } catch (Exception e) {

            isWellFormedXml = false;
        }

        return isWellFormedXml;
    }
    // Xml Well - Form testing  Ends. . .

    public List<String> GetAgencyList(String xml) {

        List<String> listAgency = new ArrayList<String>();
        // The placeholder takes index 0, so spinner position p corresponds to tempAgencyArray row
        // p-1.
        listAgency.add("--Select Authority--");

        // The buffers are recreated on every call, so earlier results never mix with the new list.
        Global.agencyidString = new StringBuffer();
        Global.agencynameString = new StringBuffer();
        Global.agencytypeString = new StringBuffer();
        Global.agencyruleString = new StringBuffer();

        try {

            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();

            try {

                dbf.setAttribute("http://xml.org/sax/features/external-general-entities", Boolean.FALSE);
                dbf.setAttribute("http://xml.org/sax/features/external-parameter-entities", Boolean.FALSE);
                dbf.setAttribute("http://apache.org/xml/features/disallow-doctype-decl", Boolean.TRUE);
                dbf.setAttribute("http://javax.xml.XMLConstants/feature/secure-processing", Boolean.TRUE);
                dbf.setAttribute("http://apache.org/xml/features/nonvalidating/load-external-dtd", Boolean.FALSE);

            } catch (IllegalArgumentException e) {

            }

            try {

                DocumentBuilder db = dbf.newDocumentBuilder();
                InputSource is = new InputSource(new StringReader(xml));
                Document doc = db.parse(is);
                Element element = doc.getDocumentElement();

                NodeList nodeList = element.getElementsByTagName("agency");

                // The matched fields sit two levels below each agency element: agency, then a
                // child, then the named field nodes. Fields placed directly under agency are not
                // seen.
                for (int i = 0; i < nodeList.getLength(); i++) {

                    Node node = nodeList.item(i);

                    NodeList nodeList1 = node.getChildNodes();

                    for (int j = 0; j < nodeList1.getLength(); j++) {

                        Node node1 = nodeList1.item(j);

                        NodeList nodeList3 = node1.getChildNodes();
                        // Tracked per child group so that each group contributes exactly one rule
                        // entry, keeping the rule list aligned with the other three.
                        boolean hasRule = false;

                        for (int k = 0; k < nodeList3.getLength(); k++) {

                            Node node3 = nodeList3.item(k);

                            if (node3.getNodeName().equals("agency_code")) {

                                // Unlike valid_rule, this assumes the element has a child node. An
                                // empty agency_code throws and jumps to the outer catch, which
                                // ends parsing with only the entries gathered so far.
                                Global.agencyidString.append(node3.getLastChild().getTextContent() + "$");

                            } else if (node3.getNodeName().equals("agency_name")) {

                                Global.agencynameString.append(node3.getLastChild().getTextContent() + "$");
                                // Names feed both the spinner list and the name buffer, so spinner
                                // order matches buffer order.
                                listAgency.add(node3.getLastChild().getTextContent());

                            } else if (node3.getNodeName().equals("agency_type")) {

                                Global.agencytypeString.append(node3.getLastChild().getTextContent() + "$");

                            } else if (node3.getNodeName().equals("valid_rule")) {
                                // An empty or childless valid_rule becomes "NA" rather than an
                                // empty slot, because an empty segment between "$" delimiters
                                // would shift the later split.
                                String isRulePresent = "";
                                try {
                                    isRulePresent = node3.getLastChild().getTextContent();
                                } catch (Exception e) {
                                    isRulePresent = "";
                                }
                                if (isRulePresent.equals("")) {
                                    isRulePresent = "NA";
                                }
                                Global.agencyruleString.append(isRulePresent + "$");
                                hasRule = true;

                            }
                        }
                        // Text nodes have no children, so whitespace between elements never
                        // triggers this. Only element groups that have fields but no valid_rule
                        // get the "NA" filler.
                        if (!hasRule && nodeList3.getLength() > 0) {
                            Global.agencyruleString.append("NA$");
                        }
                    }
                }

            } catch (ParserConfigurationException e) {
                CommonMethods.showErrorDialog(getResources().getString(R.string.problem_parse_dd_xml_ParserConfigurationException), getResources().getString(R.string.press_ok));

            } catch (IOException e) {
                CommonMethods.showErrorDialog(getResources().getString(R.string.problem_parse_dd_xml_IOException), getResources().getString(R.string.press_ok));
            }
        } catch (Exception e) {
            CommonMethods.showErrorDialog(getResources().getString(R.string.problem_parse_dd_xml_Exception), getResources().getString(R.string.press_ok));

        }

        // The "$" is escaped because split takes a regex, and trailing empty strings are dropped.
        // For example, "A1$B2$" becomes ["A1","B2"]. An empty buffer still yields one element,
        // [""].
        String[] agencyCodes = Global.agencyidString.toString().split("\\$");
        String[] agencyNames = Global.agencynameString.toString().split("\\$");
        String[] agencyTypes = Global.agencytypeString.toString().split("\\$");
        String[] agencyRules = Global.agencyruleString.toString().split("\\$");

        // Uses the shortest of the four arrays, so uneven counts truncate the table instead of
        // indexing past an array. For example, with 3 codes, 3 names, 3 types and 2 rules, 2 rows
        // are built.
        int rows = Math.min(Math.min(agencyCodes.length, agencyNames.length), Math.min(agencyTypes.length, agencyRules.length));
        Global.tempAgencyArray = new String[rows][4];
        for (int v = 0; v < rows; v++) {

            Global.tempAgencyArray[v][0] = agencyTypes[v];
            Global.tempAgencyArray[v][1] = agencyNames[v];
            Global.tempAgencyArray[v][2] = agencyCodes[v];
            Global.tempAgencyArray[v][3] = agencyRules[v];
        }

        return listAgency;
    }

    /**
     * Encrypts with AES/CBC/PKCS5Padding, using key and IV bytes taken from string resources in
     * the default charset. The ciphertext becomes uppercase hex text, and that text is
     * Base64-encoded. For example, 5 plaintext bytes pad to one 16-byte block, giving 32 hex
     * characters and 44 Base64 characters plus the line break that DEFAULT adds. Any listed
     * exception, such as a wrong key or IV length, returns "".
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public String aadharEncrypt(String strClearText) {
        String strData = "";

        try {
            String iv = getResources().getString(R.string.env_iv);
            String key = getResources().getString(R.string.env_key);

            byte[] ivbyte = iv.getBytes();
            byte[] keybyte = key.getBytes();

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            SecretKeySpec secretKey = new SecretKeySpec(keybyte, "AES");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, new IvParameterSpec(ivbyte));

            byte[] cipher_text = DatatypeConverter.printHexBinary(cipher.doFinal(strClearText.getBytes(StandardCharsets.UTF_8))).getBytes();
            strData = Base64.encodeToString(cipher_text, Base64.DEFAULT);

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        }

        return strData;
    }

    /**
     * An empty code is ignored. Otherwise the process default locale and the base context's
     * resource configuration are switched, and updateTexts re-reads every label in the new
     * language.
     */
    public void changeLang(String languageCode) {
        if (languageCode.equalsIgnoreCase(""))
            return;
        Locale locale = new Locale(languageCode);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        updateTexts();

    }

    /**
     * Wires the views, restores the stored banner message, sets up the language spinner and the
     * wait dialog, and installs the submit, resend and radio listeners. Permissions are requested
     * early, before most views are bound.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_otp_auth);

        CommonMethods.SetApplicationContext(OTPAuthenticationActivity.this);  // This set the context to commom method class so that it can be displayed from any where
        //Requesting other returned parameter i.e IMEI
        Global.imei = CommonMethods.GetIMEI();
        this.textInputLayoutAadhaar = (TextInputLayout) findViewById(R.id.input_layout_aadhaar);
        this.textInputLayoutMobile = (TextInputLayout) findViewById(R.id.input_layout_mobile);
        this.textInputLayoutOTP = (TextInputLayout) findViewById(R.id.input_layout_otp);
        this.textviewEmailConsent = (TextView) findViewById(R.id.email_ext);

        this.rGroup = (RadioGroup) findViewById(R.id.radioChoose);
        this.rbAadhaar = (RadioButton) findViewById(R.id.radioAadhar);
        this.rbVID = (RadioButton) findViewById(R.id.radioVID);
        this.chk_Otp_On_Email = (CheckBox) findViewById(R.id.chkEmailotp);
        this.etEmail = (EditText) findViewById(R.id.editTextEmail);
        this.etEmail.addTextChangedListener(inputTextWatcherEmail);
        this.textInputLayoutEmail = (TextInputLayout) findViewById(R.id.input_layout_email);
        this.marquee = (TextView) findViewById(R.id.mylinenews);
        androidSecureid = (TextView) findViewById(R.id.AndroidSecID);
        // The HTML with the device identifier is filled only in "O" mode, and the view is hidden
        // right after in every mode.
        if (Global.authType.equalsIgnoreCase("O"))
            androidSecureid.setText(Html.fromHtml("<p align=right> <b> Please get following code whitlist before <br/>&lt; Submit &gt; <br/> <font color=red>" + Global.imei + "</font> <br/> </b> </p>"));
        androidSecureid.setVisibility(View.GONE);

        requestPermission();

        // This is the same preference file and key that AsyncClientSession writes after each
        // session reply, so the last server banner reappears on the next launch.
        SharedPreferences sharedPreferences = getSharedPreferences("UPDATE_CHECK", MODE_PRIVATE);

        String longMsg = sharedPreferences.getString("CUSTOME_UPDATE_NOTIFICATION", "");
        // "..." is appended before the prefix tests, which does not affect them. For example, "r
        // Server slow" becomes "r Server slow..." and is shown in red with the prefix still
        // visible. A message starting with "d " is blanked instead.
        if (!longMsg.equalsIgnoreCase(""))
            longMsg = longMsg + "...";
        if (longMsg.startsWith("r ") || longMsg.startsWith("R ")) {
            this.marquee.setTextColor(Color.RED);

        } else if (longMsg.startsWith("g ") || longMsg.startsWith("G ")) {
            this.marquee.setTextColor(Color.parseColor("#0ca105"));
        } else {

            if (longMsg.startsWith("d ") || longMsg.startsWith("D ")) {
                longMsg = "";
            } else {
                this.marquee.setTextColor(Color.parseColor("#0ca105"));
            }

        }

        Global.NOTIFICATION = longMsg;

        marquee.setText(Global.NOTIFICATION);
        marquee.setSelected(true);
        Animation in = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.translate);
        in.setFillAfter(true);
        mDeviceStatus = (ImageView) findViewById(R.id.imageViewDeviceStatus);
        mDeviceStatus.setImageResource(R.drawable.dgreen);
        txtStatus = (TextView) findViewById(R.id.textViewStatus);
        // Joins three Global values with "$" and strips hyphens from Global.DC only.
        txtStatus.setText(Global.RDS_ID + "$" + Global.MI + "$" + Global.DC.replace("-", ""));

        this.etMobile = (EditText) findViewById(R.id.editTextMobile);
        this.etMobile.addTextChangedListener(inputTextWatcherMobile);
        this.etOTP = (EditText) findViewById(R.id.editTextOTP);
        this.etOTP.setVisibility(View.GONE);
        this.etAadhaar = (EditText) findViewById(R.id.editTextAadhaar);
        this.etAadhaar.addTextChangedListener(inputTextWatcherAadhaar);
        this.btnSubmit = (Button) findViewById(R.id.etEmail);
        this.btnResend = (Button) findViewById(R.id.buttonResendOTP);
        // The Resend button stays hidden until a session request succeeds.
        this.btnResend.setVisibility(View.GONE);

        this.language_spinner = (Spinner) findViewById(R.id.lang_spinner);

        List<String> categories = new ArrayList<String>();
        categories.add("English");
        // The list order must match the onItemSelected switch: position 0 is English and position
        // 1 is Hindi.
        categories.add("हिंदी");

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, categories);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        language_spinner.setAdapter(dataAdapter);
        language_spinner.setOnItemSelectedListener(this);
        // Selecting position 0 leads the spinner to call onItemSelected, which runs
        // changeLang("en") and updateTexts.
        language_spinner.setSelection(0);

        app_name = (TextView) findViewById(R.id.textViewHeading);
        // This appends to the layout's heading text. updateTexts later replaces it with the
        // resource name plus the version.
        app_name.append(" " + Global.version + " ");
        dialogProcessRequest = new ShowDialogWaitForAuth(OTPAuthenticationActivity.this);
        dialogProcessRequest.setCancelable(false);
        CommonMethods.SetApplicationContext(OTPAuthenticationActivity.this);
        this.tvHeader = (TextView) findViewById(R.id.textViewHeader);
        if (Global.authType.equalsIgnoreCase("O")) {
            // These literal headers are overwritten by the string-resource headers whenever
            // updateTexts runs.
            this.tvHeader.setText("Device Registration");
            this.textviewEmailConsent.setVisibility(View.VISIBLE);
        } else if (Global.authType.equalsIgnoreCase("R")) {
            this.tvHeader.setText("Pensioner Authentication");
            this.textviewEmailConsent.setVisibility(View.GONE);
            if (Global.DLC_CREATED) {
                checkValue = true;
            }
        }
        this.etAadhaar.requestFocus();
        // Places the wait dialog at the top center, 150 pixels down, without dimming, so the form
        // stays visible while a request runs.
        Window window = dialogProcessRequest.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        wlp.gravity = Gravity.CENTER_HORIZONTAL;
        wlp.gravity |= Gravity.TOP;
        wlp.x = 0;
        wlp.y = 150;
        window.setAttributes(wlp) ;

        dialogProcessRequest.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);  // no dimmed background behind the dialog
        // Handles both phases. Before requestOK, the checks run in order: ID validity for the
        // current mode, a 10-digit mobile, then the email rule for Global.authType. A passing
        // input starts AsyncClientSession. After requestOK, a 6-character OTP starts
        // AsyncClientVerification.
        btnSubmit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String message = "";
                String title = "";
                if (!requestOK) {
                    // The 12-digit flag is consulted only when the ID mode is off, and validVID
                    // only when it is on, so a stale flag from the other mode is ignored.
                    if (!validAadhaar && !IsVirtualID) {
                        title = getResources().getString(R.string.invalid_value);
                        message = getResources().getString(R.string.check_aadhaar_no);
                    } else if (IsVirtualID==true&&!validVID) {
                        title = getResources().getString(R.string.invalid_value);
                        message = getResources().getString(R.string.check_vid);

                    } else {
                        if (etMobile.getEditableText().toString().length() == 10) {


                            if (Global.authType.equalsIgnoreCase("O")) {
                                if (etEmail.getText().toString().trim().equalsIgnoreCase("") || !CommonMethods.isValidEmail(etEmail.getText().toString().trim()) || etEmail.getText().toString().trim().matches("[abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ.@0123456789\\_\\-]*") == false) {
                                    title = getResources().getString(R.string.invalid_value);
                                    message = getResources().getString(R.string.provide_valid_email);

                                } else {
                                    dialogProcessRequest.show();
                                    new AsyncClientSession().execute();
                                    return;
                                }
                            } else if (Global.authType.equalsIgnoreCase("R")) {
                                // In "R" mode the email is optional. It is validated only when
                                // something was typed, and an empty field goes straight to the
                                // request.
                                if (etEmail.getText().toString().trim().length() > 0) {
                                    if (!CommonMethods.isValidEmail(etEmail.getText().toString().trim()) || etEmail.getText().toString().trim().matches("[abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ.@0123456789\\_\\-]*") == false) {
                                        title = getResources().getString(R.string.invalid_value);
                                        message = getResources().getString(R.string.provide_valid_email);
                                    } else {
                                        dialogProcessRequest.show();
                                        new AsyncClientSession().execute();
                                        return;
                                    }
                                } else {
                                    dialogProcessRequest.show();
                                    new AsyncClientSession().execute();
                                    return;
                                }

                            } else {
                                // Any other authType leaves without a request and without a
                                // dialog.
                                return;
                            }
                        } else {
                            title = getResources().getString(R.string.invalid_value);
                            message = getResources().getString(R.string.check_mob_no);
                        }
                    }
                } else {
                    if (!requestOK)
                        return;
                    // Only the character count is checked here. The server decides whether the
                    // code is correct.
                    if (etOTP.getEditableText().toString().length() == 6) {
                        dialogProcessRequest.show();
                        new AsyncClientVerification().execute();
                        return;
                    } else {
                        title = getResources().getString(R.string.invalid_value);
                        message = getResources().getString(R.string.check_otp);
                    }
                }
                // Reached only when a check failed and set a title and message. Every successful
                // path returns before this point.
                CommonMethods.showErrorDialog(title, message);
            }
        });

        btnResend.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Resend always shows the wait dialog and posts, with no local validation. The
                // button is visible only after a successful session request.
                dialogProcessRequest.show();
                new AsyncResendOTP().execute();
            }
        });
        // Selecting the 12-digit mode swaps the watchers, sets the 12-character limit and clears
        // the text. Clearing runs the new watcher, which resets validAadhaar. It also discards any
        // pending OTP and unlocks the ID field that a successful request had disabled.
        this.rbAadhaar.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    etAadhaar.requestFocus();
                    IsVirtualID = false;
                    textInputLayoutAadhaar.setHint(getResources().getString(R.string.hint_aadhaar));

                    etAadhaar.removeTextChangedListener(inputTextWatcherVID);
                    etAadhaar.addTextChangedListener(inputTextWatcherAadhaar);
                    etAadhaar.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
                    etAadhaar.setText("");
                    etOTP.setVisibility(View.GONE);
                    btnResend.setVisibility(View.GONE);
                    requestOK = false;
                    etOTP.setText("");
                    etAadhaar.setEnabled(true);
                }
                else {
                    // Both radio listeners agree: rbAadhaar unchecked and rbVID checked each set
                    // the flag true, and the reverse pair each set it false. The flag is therefore
                    // correct whichever event fires first.
                    IsVirtualID = true;
                }
            }
        });
        this.rbVID.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    textInputLayoutAadhaar.setHint(getResources().getString(R.string.hint_vid));
                    etAadhaar.requestFocus();
                    IsVirtualID = true;
                    etAadhaar.removeTextChangedListener(inputTextWatcherAadhaar);
                    etAadhaar.addTextChangedListener(inputTextWatcherVID);
                    // The 16-character filter is set before the text is cleared, and clearing runs
                    // inputTextWatcherVID, which resets validVID.
                    etAadhaar.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
                    etAadhaar.setText("");
                    etOTP.setVisibility(View.GONE);
                    btnResend.setVisibility(View.GONE);
                    requestOK = false;
                    etOTP.setText("");
                    etAadhaar.setEnabled(true);
                } else {
                    IsVirtualID = false;
                }
            }
        });

        etAadhaar.requestFocus();

        etAadhaar.setFocusable(true);

        etEmail.setSingleLine(true);

    }

    /**
     * Sets the two Global language flags before switching the locale. AsyncClientVerification
     * reads HINDI_LANGUAGE to reapply Hindi after verification.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

        switch (i) {
            case 0:
                Global.ENGLISH_LANGUAGE = true;
                Global.HINDI_LANGUAGE = false;
                changeLang("en");

                break;
            case 1:

                Global.HINDI_LANGUAGE = true;
                Global.ENGLISH_LANGUAGE = false;
                changeLang("hi");
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }


    /**
     * Requests an OTP session. The constructor reads the fields on the UI thread at click time
     * because doInBackground runs on a worker thread, so edits made while the request runs do not
     * change what is sent.
     */
    private class AsyncClientSession extends AsyncTask<String, Void, String> {
        String l_mobile, l_aadhaar;
        String l_email;

        AsyncClientSession() {
            this.l_mobile = etMobile.getEditableText().toString();
            this.l_aadhaar = etAadhaar.getEditableText().toString();
            this.l_email = etEmail.getText().toString().trim();

        }

        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        protected String doInBackground(final String... args) {


            String data = "";

            String strURL;
            String strResource;
            String strParameter;


            // The two modes send different payloads. "O" puts make$model$DC plus "A" in
            // device_type and leaves bio_id empty. "R" adds device_id and hash_key, puts
            // make$model$DC in bio_id and sends "A" as device_type. Any other authType sends
            // nothing and returns "".
            if (Global.authType.equalsIgnoreCase("O")) {

                strParameter = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>"
                        + "<xml>"
                        + "<client_version>" + Global.version + "</client_version>"
                        + "<mobile>" + l_mobile + "</mobile>"
                        + "<aadhaar>" + l_aadhaar + "</aadhaar>"
                        + "<bio_id>" + "</bio_id>"
                        + "<device_type>" + Global.deviceMake + "$" + Global.deviceModel + "$" + Global.DC + "A</device_type>"
                        + "<email>" + l_email + "</email>"
                        + "</xml>";

                strURL = Global.serverurl;
                strResource = Global.device_activation_client_session_end_point;
                data = CommonMethods.HttpPostLifeCerticiate(strURL, strResource, strParameter);


            } else if (Global.authType.equalsIgnoreCase("R")) {

                strParameter = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>"
                        + "<xml>"
                        + "<device_id>" + Global.deviceid + "</device_id>"
                        + "<hash_key>" + Global.hash + "</hash_key>"
                        + "<client_version>" + Global.version + "</client_version>"
                        + "<mobile>" + l_mobile + "</mobile>"
                        + "<aadhaar>" + l_aadhaar + "</aadhaar>"
                        + "<bio_id>" + Global.deviceMake + "$" + Global.deviceModel + "$" + Global.DC + "</bio_id>"
                        + "<device_type>" + "A" + "</device_type>"
                        + "<email>" + l_email + "</email>"
                        + "</xml>";
                strURL = Global.serverurl;
                strResource = Global.user_session_end_point;
                data = CommonMethods.HttpPostLifeCerticiate(strURL, strResource, strParameter);


            }


            return data;
        }

        @Override
        protected void onPreExecute() {
        }

        /**
         * Runs on the UI thread. The strings "Connection refused", "ERROR" and anything starting
         * with "Exception" are treated as transport failures. Any other reply is parsed as XML
         * twice: once with DOM for item records and once with XPath for the session fields.
         */
        @Override
        protected void onPostExecute(String result) {
            dialogProcessRequest.dismiss();
            if (result.equalsIgnoreCase("Connection refused")) {
                showErrorDialog(getResources().getString(R.string.failed_to_create_otp), getApplicationContext().getString(R.string.unable_to_connect_remote_server));

            } else {
                if (result.equalsIgnoreCase("ERROR")) {
                    CommonMethods.showErrorDialog(getResources().getString(R.string.warning), getResources().getString(R.string.otp_creation_check_ntwrk));
                } else if (result.startsWith("Exception")) {
                    showErrorDialog(getResources().getString(R.string.failed_to_create_otp), result);
                } else {
                    InputSource is;
                    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                    try {
                        factory.setAttribute("http://xml.org/sax/features/external-general-entities", Boolean.FALSE);
                        factory.setAttribute("http://xml.org/sax/features/external-parameter-entities", Boolean.FALSE);
                        factory.setAttribute("http://apache.org/xml/features/disallow-doctype-decl", Boolean.TRUE);
                    } catch (IllegalArgumentException e) {
                    }
                    CommonMethods.authroizationDialog(result);
                    try {
                        DocumentBuilder builder = factory.newDocumentBuilder();
                        Document document = builder.parse(new InputSource(new StringReader(result)));
                        document.getDocumentElement().normalize();
                        // Each item element is one record. Global.PPOValue ends up as the item
                        // count, with 0 for none.
                        NodeList nodeList = document.getElementsByTagName("item");


                        if (nodeList.equals(null) || nodeList.getLength() == 0) {
                            // With no items, Global.map is not replaced and keeps whatever it held
                            // before.
                            Global.PPOValue = 0;
                        } else {
                            int PPOValue = nodeList.getLength();
                            if (PPOValue > 1) {
                                Global.PPOValue = PPOValue;
                            } else if (PPOValue == 1) {
                                Global.PPOValue = 1;
                            }

                            // The map is keyed by the ppo_number text of each item. An item
                            // without ppo_number is stored under a null key, and a repeated
                            // ppo_number overwrites the earlier record.
                            Global.map = new HashMap<String, List<NameValuePair>>();
                            for (int i = 0; i < PPOValue; i++) {


                                Node node = nodeList.item(i);

                                // Skips non-element nodes and empty elements, so only items with
                                // children produce a map entry.
                                if (node.getNodeType() == Node.ELEMENT_NODE && node.hasChildNodes()) {


                                    List<NameValuePair> listpair = new ArrayList<NameValuePair>();

                                    String key = null;
                                    for (int ii = 0; ii < node.getChildNodes().getLength(); ii++) {

                                        Node node3 = node.getChildNodes().item(ii);
                                        NameValuePair pair;

                                        // Tag names are compared ignoring case. Children not in
                                        // this list are dropped, and the original tag name is kept
                                        // as the pair's name.
                                        if (node3.getNodeName().equalsIgnoreCase("ppo_number")) {

                                            key = node3.getTextContent();
                                            pair = new BasicNameValuePair(node3.getNodeName(), key);
                                            listpair.add(pair);

                                        } else if (node3.getNodeName().equalsIgnoreCase("bank_code")) {

                                            pair = new BasicNameValuePair(node3.getNodeName(), node3.getTextContent());
                                            listpair.add(pair);

                                        } else if (node3.getNodeName().equalsIgnoreCase("pension_code")) {

                                            pair = new BasicNameValuePair(node3.getNodeName(), node3.getTextContent());
                                            listpair.add(pair);
                                        } else if (node3.getNodeName().equalsIgnoreCase("category_code")) {

                                            pair = new BasicNameValuePair(node3.getNodeName(), node3.getTextContent());
                                            listpair.add(pair);
                                        } else if (node3.getNodeName().equalsIgnoreCase("disbursing_code")) {

                                            pair = new BasicNameValuePair(node3.getNodeName(), node3.getTextContent());
                                            listpair.add(pair);
                                        } else if (node3.getNodeName().equalsIgnoreCase("bank_account")) {

                                            pair = new BasicNameValuePair(node3.getNodeName(), node3.getTextContent());
                                            listpair.add(pair);
                                        } else if (node3.getNodeName().equalsIgnoreCase("email")) {

                                            pair = new BasicNameValuePair(node3.getNodeName(), node3.getTextContent());
                                            listpair.add(pair);


                                            // Pensioner name
                                        } else if (node3.getNodeName().equalsIgnoreCase("resident_name")) {

                                            pair = new BasicNameValuePair(node3.getNodeName(), node3.getTextContent());
                                            listpair.add(pair);

                                        } else if (node3.getNodeName().equalsIgnoreCase("re_marriage")) {

                                            pair = new BasicNameValuePair(node3.getNodeName(), node3.getTextContent());
                                            listpair.add(pair);

                                        } else if (node3.getNodeName().equalsIgnoreCase("re_employed")) {

                                            pair = new BasicNameValuePair(node3.getNodeName(), node3.getTextContent());
                                            listpair.add(pair);
                                        }
                                    }
                                    Global.map.put(key, listpair);
                                }
                            }

                        }

                    } catch (IllegalArgumentException e) {

                    } catch (Exception e) {
                        // A reply that is not parseable XML, including an empty string, lands here
                        // and shows a parsing error. The XPath block below still runs.
                        CommonMethods.showErrorDialog(getResources().getString(R.string.something_went_wrong), getResources().getString(R.string.problem_in_parsing_server_response_otp_response));
                    }
                    // Each XPath evaluation consumes its reader, so a fresh InputSource over the
                    // same string is built before every read. The paths start at the root element,
                    // which must be named xml. A missing element evaluates to "".
                    try {
                        is = new InputSource(new StringReader(result));
                        Global.sessionToken = XPathFactory.newInstance().newXPath().evaluate("xml/session_token", is);
                        is = new InputSource(new StringReader(result));
                        Global.activeCode = XPathFactory.newInstance().newXPath().evaluate("xml/active_code", is);

                        is = new InputSource(new StringReader(result));
                        String err_code = XPathFactory.newInstance().newXPath().evaluate("xml/err_code", is);


                        is = new InputSource(new StringReader(result));
                        String msg = XPathFactory.newInstance().newXPath().evaluate("xml/message", is);


                        // Success means both err_code and message are empty. The OTP field and
                        // Resend appear, the ID field is locked and requestOK moves the next
                        // submit into the verify phase.
                        if (err_code.equalsIgnoreCase("") && msg.equalsIgnoreCase("")) {
                            etOTP.setVisibility(View.VISIBLE);
                            etOTP.requestFocus();
                            btnResend.setVisibility(View.VISIBLE);
                            etAadhaar.setEnabled(false);
                            requestOK = true;
                        } else {
                            // The local showErrorDialog is used, so the text reads "message -
                            // err_code" under a fixed warning title.
                            showErrorDialog(msg, err_code);
                        }

                        is = new InputSource(new StringReader(result));
                        // The server banner follows the same prefix rules as in onCreate: "r "
                        // shows red, "d " blanks it and anything else gets the other color. The
                        // final text, empty if blanked, is saved under the preference key read at
                        // startup.
                        String longMsg = XPathFactory.newInstance().newXPath().evaluate("xml/scroll_message", is);
                        if (!longMsg.equalsIgnoreCase(""))
                            longMsg = longMsg + "...";
                        if (longMsg.startsWith("r ") || longMsg.startsWith("R ")) {
                            marquee.setTextColor(Color.RED);

                        } else if (longMsg.startsWith("g ") || longMsg.startsWith("G ")) {
                            marquee.setTextColor(Color.parseColor("#0ca105"));

                        } else {

                            if (longMsg.startsWith("d ") || longMsg.startsWith("D ")) {
                                longMsg = "";
                            } else {
                                marquee.setTextColor(Color.parseColor("#0ca105"));
                            }

                        }

                        Global.NOTIFICATION = longMsg;


                        marquee.setText(Global.NOTIFICATION);
                        marquee.setSelected(true);
                        Animation in = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.translate);
                        in.setFillAfter(true);


                        SharedPreferences sharedPreferences = getSharedPreferences("UPDATE_CHECK", MODE_PRIVATE);
                        SharedPreferences.Editor edt = sharedPreferences.edit();
                        edt.putString("CUSTOME_UPDATE_NOTIFICATION", Global.NOTIFICATION);
                        // apply writes the preference in the background without blocking the UI
                        // thread.
                        edt.apply();


                    } catch (XPathExpressionException e) {

                    } catch (Exception e) {
                        CommonMethods.showErrorDialog(getResources().getString(R.string.something_went_wrong), getResources().getString(R.string.problem_in_parsing_server_response_otp_response));
                    }

                }
            }
        }

        protected void onProgressUpdate(Void... values) {
        }
    }

    /**
     * Verifies the OTP. The code is captured on the UI thread when the task is created, and it is
     * sent with the session token stored by AsyncClientSession.
     */
    private class AsyncClientVerification extends AsyncTask<String, Void, String> {
        String activeCode;

        AsyncClientVerification() {
            this.activeCode = etOTP.getEditableText().toString();
        }

        protected String doInBackground(final String... args) {
            String data = "";
            String strURL = "";
            String strResource = "";
            String strParameter = "";

            if (Global.authType.equalsIgnoreCase("O")) {

                // "O" sends only the code and token. "R" also sends hash_key and device_id. Any
                // other authType posts nothing and returns "".
                strParameter = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>"
                        + "<xml>"
                        + "<active_code>" + this.activeCode + "</active_code>"
                        + "<session_token>" + Global.sessionToken + "</session_token>"
                        + "</xml>";

                strURL = Global.serverurl;
                strResource = Global.device_activation_client_verification_end_point;

                data = CommonMethods.HttpPostLifeCerticiate(strURL, strResource, strParameter);


            } else if (Global.authType.equalsIgnoreCase("R")) {

                strParameter = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>"
                        + "<xml>"
                        + "<active_code>" + this.activeCode + "</active_code>"
                        + "<session_token>" + Global.sessionToken + "</session_token>"
                        + "<hash_key>" + Global.hash + "</hash_key>"
                        + "<device_id>" + Global.deviceid + "</device_id>"
                        + "</xml>";
                strURL = Global.serverurl;
                strResource = Global.user_verification_end_point;
                data = CommonMethods.HttpPostLifeCerticiate(strURL, strResource, strParameter);

            }

            return data;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onPostExecute(String result) {
            // Uses the same three failure strings as the session task before any XML is read.
            dialogProcessRequest.dismiss();
            if (result.equalsIgnoreCase("Connection refused")) {
                showErrorDialog(getResources().getString(R.string.otp_validation_failed), getApplicationContext().getString(R.string.unable_to_connect_remote_server));
            } else {
                if (result.equalsIgnoreCase("ERROR")) {
                    CommonMethods.showErrorDialog(getResources().getString(R.string.warning), getResources().getString(R.string.otp_validation_check_ntwrk));
                } else if (result.startsWith("Exception")) {
                    showErrorDialog(getResources().getString(R.string.otp_validation_failed), result);
                } else {
                    InputSource is;
                    CommonMethods.authroizationDialog(result);
                    try {
                        is = new InputSource(new StringReader(result));
                        String otpStatus = XPathFactory.newInstance().newXPath().evaluate("xml/otp_status", is);
                        // When Hindi was picked, the Hindi locale is applied again to the base
                        // context's resources before the strings for the dialogs and the next
                        // screen are read.
                        if (Global.HINDI_LANGUAGE) {
                            Locale locale = new Locale("hi");
                            Locale.setDefault(locale);
                            Configuration config = new Configuration();
                            config.locale = locale;
                            getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

                        }
                        // Success is matched ignoring case. The reply's session token replaces the
                        // stored one, and seq_no must be an integer. A missing seq_no parses ""
                        // and throws, which shows the parsing error, and CommonActivity is not
                        // started.
                        if (otpStatus.equalsIgnoreCase("Success")) {
                            is = new InputSource(new StringReader(result));
                            Global.sessionToken = XPathFactory.newInstance().newXPath().evaluate("xml/session_token", is);
                            is = new InputSource(new StringReader(result));
                            Global.sequenceNumber = Integer.parseInt(XPathFactory.newInstance().newXPath().evaluate("xml/seq_no", is));


                            if (Global.authType.equalsIgnoreCase("R"))
                            {

                            }
                            startCommonActivity();

                        } else {
                            is = new InputSource(new StringReader(result));
                            // On failure the server's message is appended after the localized
                            // failure text, and the OTP field stays open for another try.
                            String msg = XPathFactory.newInstance().newXPath().evaluate("xml/message", is);

                            CommonMethods.showErrorDialog(getResources().getString(R.string.validation_message), getResources().getString(R.string.otp_validation_failed) + " " + msg);
                        }
                    } catch (Exception e) {
                        CommonMethods.showErrorDialog(getResources().getString(R.string.something_went_wrong), getResources().getString(R.string.problem_in_parsing_server_response_otp_validation));
                    }
                }
            }
        }

        protected void onProgressUpdate(Void... values) {
        }
    }

    /**
     * Asks the server to send the OTP again. The same payload, with the active code from the
     * session reply, goes to the user endpoint in "R" mode and to the client endpoint for every
     * other authType.
     */
    private class AsyncResendOTP extends AsyncTask<String, Void, String> {
        String mobile;
        String aadhaar;
        String email;

        AsyncResendOTP() {
            this.mobile = etMobile.getEditableText().toString();
            this.aadhaar = etAadhaar.getEditableText().toString();
            this.email = etEmail.getText().toString().trim();
        }

        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        protected String doInBackground(final String... args) {
            String data = "";
            String strURL = "";
            String strResource = "";
            String strParameter = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>"
                    + "<xml>"
                    + "<mobile>" + this.mobile + "</mobile>"
                    + "<aadhaar>" + this.aadhaar + "</aadhaar>"
                    + "<active_code>" + Global.activeCode + "</active_code>"
                    + "<device_type>A</device_type>"
                    + "<client_version>" + Global.version + "</client_version>"
                    + "<email>" + this.email + "</email>"
                    + "</xml>";

            if (Global.authType.equalsIgnoreCase("R")) {

                strURL = Global.serverurl;
                strResource = Global.user_resend_otp_end_point;
                data = CommonMethods.HttpPostLifeCerticiate(strURL, strResource, strParameter);

            } else {

                strURL = Global.serverurl;
                strResource = Global.client_resend_otp_end_point;
                data = CommonMethods.HttpPostLifeCerticiate(strURL, strResource, strParameter);

            }

            return data;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onPostExecute(String result) {
            dialogProcessRequest.dismiss();
            if (result.equalsIgnoreCase("Connection refused")) {
                showErrorDialog(getResources().getString(R.string.failed_to_resend_otp), getApplicationContext().getString(R.string.unable_to_connect_remote_server));
            } else {
                if (result.equalsIgnoreCase("ERROR")) {
                    CommonMethods.showErrorDialog(getResources().getString(R.string.warning), getResources().getString(R.string.resend_otp_check_ntwrk));
                } else if (result.startsWith("Exception")) {
                    showErrorDialog(getResources().getString(R.string.failed_to_resend_otp), result);
                } else {
                    InputSource is;
                    CommonMethods.authroizationDialog(result);
                    try {
                        is = new InputSource(new StringReader(result));

                        String status = XPathFactory.newInstance().newXPath().evaluate("xml/resend_status", is);
                        // Only "Success", ignoring case, counts as a successful resend. Any other
                        // value, including a missing element, shows the failure message.
                        if (status.equalsIgnoreCase("Success")) {
                            CommonMethods.showInfoDialog(getResources().getString(R.string.OTP_resend_success));
                        } else {
                            CommonMethods.showInfoDialog(getResources().getString(R.string.OTP_resend_fail));
                        }
                    } catch (Exception e) {
                        CommonMethods.showErrorDialog(getResources().getString(R.string.something_went_wrong), getResources().getString(R.string.problem_in_parsing_server_response_resend_otp));
                    }
                }
            }
        }

        protected void onProgressUpdate(Void... values) {
        }
    }

    /**
     * Loads the agency master file from app storage on a worker thread and builds the agency list
     * on the UI thread. When the main file is missing, unparseable or lacks the agency tags, the
     * previous copy "onemaster_old.txt" is used instead.
     */
    private class AgencyExecutionAsyn extends AsyncTask<Void, Void, String> {
        protected String doInBackground(Void... args1) {
            // Global.listAgency is reset to an empty list first, so every early return below
            // leaves an empty list rather than stale entries.
            Global.listAgency = new ArrayList<String>();
            File masterFile = new File(OTPAuthenticationActivity.this.getApplicationContext().getFilesDir() + File.separator, "onemaster.txt");
            if (masterFile.exists()) {
                StringBuilder text = new StringBuilder();
                try (BufferedReader br = new BufferedReader(new FileReader(masterFile))) {
                    String line;
                    // readLine strips line breaks, so '\n' is added back. An IOException partway
                    // through returns the text read so far.
                    while ((line = br.readLine()) != null) {
                        text.append(line);
                        text.append('\n');
                    }
                } catch (IOException e) {

                }
                // Returns null when the file does not exist, which onPostExecute treats like a
                // malformed file.
                return text.toString();
            } else {
                return null;
            }
        }

        protected void onPostExecute(String xml) {
            // A null or malformed main file falls through to the old copy. A well-formed file that
            // lacks any required tag name stops here without using the old copy.
            if (xmlWellFormedness(xml)) {
                // These are plain substring tests on the raw text, not checks of the element
                // structure.
                if (!xml.contains("agency") || !xml.contains("agency_code") || !xml.contains("agency_name") || !xml.contains("agency_type"))
                    return;
            } else {
                File oldMasterFile = new File(OTPAuthenticationActivity.this.getApplicationContext().getFilesDir() + File.separator, "onemaster_old.txt");

                if (oldMasterFile.exists()) {

                    StringBuilder text = new StringBuilder();
                    try (BufferedReader br = new BufferedReader(new FileReader(oldMasterFile))) {
                        String line;
                        while ((line = br.readLine()) != null) {
                            text.append(line);
                            text.append('\n');
                        }
                    } catch (IOException e) {
                    }
                    // The old copy must pass the same well-formedness and tag checks before it
                    // replaces xml. Otherwise the method returns with no list built.
                    String oldXml = text.toString();
                    if (xmlWellFormedness(oldXml)) {
                        if (!oldXml.contains("agency") || !oldXml.contains("agency_code") || !oldXml.contains("agency_name") || !oldXml.contains("agency_type"))
                            return;
                        xml = oldXml;
                    } else {
                        // Cached agency file is corrupted too

                        return;
                    }

                } else {
                    // No cached agency file
                    return;
                }

            }

            Global.listAgency = GetAgencyList(xml);
            checkValue = true;
            // Closes the wait dialog only after the list is built. The early returns above leave
            // the dialog as it was.
            dialogProcessRequest.cancel();
            dialogProcessRequest.dismiss();

        }
    }

    /**
     * Requests the runtime permissions through Dexter. The rationale callback continues the
     * request without showing an explanation, a permanent denial of any permission opens the
     * settings dialog, and a Dexter error shows a toast.
     */
    public void requestPermission(){

        Dexter.withActivity(this)
                .withPermissions(
                        Manifest.permission.CAMERA,
                        Manifest.permission.ACCESS_WIFI_STATE,
                        Manifest.permission.ACCESS_NETWORK_STATE,
                        Manifest.permission.INTERNET,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA
                ).withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report) {
                // check if all permissions are granted
                if (report.areAllPermissionsGranted()) {

                }

                // check for permanent denial of any permission
                if (report.isAnyPermissionPermanentlyDenied()) {
                    // show alert dialog navigating to Settings
                    showSettingsDialog();

                }
            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                token.continuePermissionRequest();
            }
        }).withErrorListener(new PermissionRequestErrorListener() {
            @Override
            public void onError(DexterError error) {
                Toast.makeText(getApplicationContext(), "Error occurred! ", Toast.LENGTH_SHORT).show();
            }
        })
                .onSameThread()
                .check();
    }

    /**
     * The title is always the warning string, and the message joins the two arguments as "warning
     * - body". The dialog cannot be cancelled by Back, and OK only closes it. Unqualified calls
     * from the inner task classes resolve to this method, not to CommonMethods.showErrorDialog.
     */
    public void showErrorDialog(String warning, String body) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.warning));
        builder.setMessage(warning + " - " + body);
        builder.setIcon(R.drawable.erroricon);
        builder.setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setCancelable(false);
        android.app.AlertDialog alert = builder.create();
        alert.show();

    }
}
