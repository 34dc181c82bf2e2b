package com.jallenia.life;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import com.google.android.material.textfield.TextInputLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

/**
 * Pension-details form that fills its spinners from the shared lists in Global and keeps the
 * selected codes in the fields below for later use.
 */
public class MainSuperActivity extends Activity{

    String authority_name_new = null;
    String ppo_number_new = "";
    String bank_code_new = "";
    String pension_code_new = "";
    String category_code_new = "";
    String disbursing_code_new = "";
    String bank_account_new = "";
    String email_new = "";
    String resident_name_new = "";
    String re_marriage_new = "";
    String re_employed_new = "";

    String category_name_new = null;
    String disbursing_name_new = null;
    String agency_name_new = null;
    int index1 = -1;
    int index_Authority = -1;
    int index_Category = -1;
    int index_Disb = -1;


    int newReg_Arg_Agency;
    int newReg_Arg_Disb;
    int newReg_Arg_Auth;
    int newReg_Arg_Cat;



    String selectedAgencyCode = "";
    String selectedAuthorityCode = "";
    String selectedCategoryCode = "";
    String selectedDisbursingCode = "";
    String selectedAgencyValidation = "";
    String[] celebrities = null;



    Spinner spinnerPensionCategory, spinnerAgency, spinnerPensionDisbursingAuthority, spinnerPensionAuthority,
            spinnerPensionPPO;

    TextInputLayout textInputLayoutAccount, textInputLayoutPPO, textInputLayoutIFSC;

    public LinearLayout ll_IFSC_Code;
    public EditText editText_IFSC_Code;

    RadioButton radioRMYes, radioRMNo, radioREYes, radioRENo;


    EditText etName;
    EditText etAccountNumber;
    EditText etPPO, etEmail;


    boolean validAccountNumber;


    TextView tvAgency;

    boolean treasury_st = false;
    boolean ppo_check = false;



    LinearLayout  ppo_layout;
    private boolean check_ppo_length = false;
    private String ruleCode = "";


    private void load_data() {

        // Only the "R" auth type sets up the form; for any other value load_data leaves every
        // spinner and listener untouched.
        if (Global.authType.equalsIgnoreCase("R")) {

            int i = 0;
            validAccountNumber = false;
            selectedAgencyCode = "NA";
            // PPOValue picks the mode: above 1 offers a PPO picker, exactly 1 prefills from the
            // only record, and anything else (0 or below) sets up an empty form for a new entry.
            if (Global.PPOValue > 1) {
                // One slot more than the map holds, so the "PPO Not in List" entry always lands
                // last, after every fetched key.
                celebrities = new String[Global.map.size()+1];
                for (Map.Entry<String, List<NameValuePair>> entry : Global.map.entrySet()) {
                    // Spinner order follows the map's own iteration order, and the position chosen
                    // later is turned back into a key by indexing this same array.
                    celebrities[i++] = entry.getKey().toString();

                }
                // Last entry lets the user fill in a PPO that is not in the fetched list
                celebrities[ celebrities.length-1] = "PPO Not in List";
                spinnerPensionPPO = (Spinner) findViewById(R.id.spinnerPensionPPO);

                ArrayAdapter<String> id_proof_adapter = new ArrayAdapter<String>(MainSuperActivity.this,
                        R.layout.my_spinner_style, celebrities) {
                    public View getDropDownView(int position, View convertView, ViewGroup parent) {
                        View v = super.getDropDownView(position, convertView, parent);
                        TextView tv = (TextView) v;
                        tv.setGravity(Gravity.LEFT);
                        return v;
                    }

                    public View getView(int position, View convertView, ViewGroup parent) {
                        View v = super.getView(position, convertView, parent);
                        ((TextView) v).setTextSize(16);
                        return v;
                    }
                };
                spinnerPensionPPO.setAdapter(id_proof_adapter);
                spinnerPensionPPO.setOnItemSelectedListener(new OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> arg0, View arg1,
                                               int arg2, long arg3) {

                        // The position maps straight onto celebrities, because the adapter was
                        // built on that array.
                        int Selected_Id = spinnerPensionPPO.getSelectedItemPosition();

                        String ppoNumber = celebrities[Selected_Id];
                        // Every prefill value is set to null before the lookup, so a field the
                        // chosen record lacks stays null rather than keeping the value from the
                        // previous record.
                        re_employed_new = null;
                        re_marriage_new = null;

                        resident_name_new = null;
                        email_new = null;
                        bank_account_new = null;
                        disbursing_code_new = null;
                        category_code_new = null;
                        pension_code_new = null;
                        bank_code_new = null;
                        ppo_number_new = null;
                        // Choosing the extra entry clears the typed fields and resets the four
                        // spinners to their first (placeholder) row.
                        if(ppoNumber.equalsIgnoreCase("PPO Not in List")){
                            etName.setText("");
                            etPPO.setText("");
                            etAccountNumber.setText("");
                            spinnerPensionCategory.setSelection(0);
                            spinnerPensionAuthority.setSelection(0);
                            spinnerPensionDisbursingAuthority.setSelection(0);
                            spinnerAgency.setSelection(0);
                        }else {

                            try {

                                // The key that was picked is found again in the map, and only that
                                // record's name/value pairs are copied; the break stops the search
                                // after the first match.
                                for (Map.Entry<String, List<NameValuePair>> entry : Global.map.entrySet()) {


                                    if (entry.getKey().equals(ppoNumber)) {


                                        List<NameValuePair> names = entry.getValue();

                                        for (NameValuePair nm : names) {

                                            if (nm.getName().equals("ppo_number")) {
                                                ppo_number_new = nm.getValue();
                                            }
                                            if (nm.getName().equals("bank_code")) {
                                                bank_code_new = nm.getValue();
                                            }
                                            if (nm.getName().equals("pension_code")) {
                                                pension_code_new = nm.getValue();
                                            }
                                            if (nm.getName().equals("category_code")) {
                                                category_code_new = nm.getValue();
                                            }
                                            if (nm.getName().equals("disbursing_code")) {
                                                disbursing_code_new = nm.getValue();
                                            }
                                            if (nm.getName().equals("bank_account")) {
                                                bank_account_new = nm.getValue();
                                            }
                                            if (nm.getName().equals("email")) {
                                                email_new = nm.getValue();
                                            }
                                            if (nm.getName().equals("resident_name")) {
                                                resident_name_new = nm.getValue();
                                            }
                                            if (nm.getName().equals("re_marriage")) {
                                                re_marriage_new = nm.getValue();
                                            }
                                            if (nm.getName().equals("re_employed")) {
                                                re_employed_new = nm.getValue();
                                            }
                                        }


                                        break;


                                    }

                                }
                                // If a field was missing from the record it is still null here,
                                // and the equals calls below throw; the catch further down then
                                // swallows the error and skips the rest of the prefill.
                                etName.setText(resident_name_new);
                                etPPO.setText(ppo_number_new);
                                // "NA" and "Not Given" are treated as no email, so the email field
                                // keeps its current text.
                                if (!email_new.equals("NA") && !email_new.equals("Not Given"))
                                    etEmail.setText(email_new);
                                // Anything other than "N", null aside, checks Yes.
                                if (re_marriage_new.equals("N")) {
                                    radioRMNo.setChecked(true);
                                } else {
                                    radioRMYes.setChecked(true);
                                }
                                if (re_employed_new.equals("N")) {
                                    radioRENo.setChecked(true);
                                } else {
                                    radioREYes.setChecked(true);
                                }
                                // The id and name lists are '$'-separated and parallel: a match at
                                // position ip in the ids means the name sits at the same ip.
                                // Example: ids "C1$C2" and names "Old$Family" turn code "c2" into
                                // "Family", because equalsIgnoreCase ignores case.
                                String[] tempCategoryId = Global.categoryidString.split("\\$");
                                String[] tempCategoryName = Global.categoryNameString.split("\\$");

                                for (int ip = 0; ip < tempCategoryId.length; ip++) {

                                    if (tempCategoryId[ip].equalsIgnoreCase(category_code_new)) {
                                        category_name_new = tempCategoryName[ip].toString();
                                        break;
                                    }

                                }

                                // With no matching name, category_name_new stays at its earlier
                                // value and the spinner falls back to its default row.
                                if (Global.listCategory.contains(category_name_new)) {
                                    index_Category = Global.listCategory.indexOf(category_name_new);
                                    ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(MainSuperActivity.this, R.layout.my_spinner_style, Global.listCategory) {
                                        public View getDropDownView(int position, View convertView, ViewGroup parent) {
                                            View v = super.getDropDownView(position, convertView, parent);
                                            TextView tv = (TextView) v;
                                            tv.setGravity(Gravity.LEFT);
                                            return v;
                                        }

                                        public View getView(int position, View convertView, ViewGroup parent) {
                                            View v = super.getView(position, convertView, parent);
                                            ((TextView) v).setTextSize(16);
                                            return v;
                                        }
                                    };

                                    spinnerPensionCategory.setAdapter(dataAdapter);
                                    spinnerPensionCategory.setSelection(index_Category);
                                } else {
                                    ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(MainSuperActivity.this, R.layout.my_spinner_style, Global.listCategory) {
                                        public View getDropDownView(int position, View convertView, ViewGroup parent) {
                                            View v = super.getDropDownView(position, convertView, parent);
                                            TextView tv = (TextView) v;
                                            tv.setGravity(Gravity.LEFT);
                                            return v;
                                        }

                                        public View getView(int position, View convertView, ViewGroup parent) {
                                            View v = super.getView(position, convertView, parent);
                                            ((TextView) v).setTextSize(16);
                                            return v;
                                        }
                                    };
                                    spinnerPensionCategory.setAdapter(dataAdapter);


                                }


                                String[] tempAuthorityId = Global.authorityidString.split("\\$");
                                String[] tempAuthorityName = Global.authorityNameString.split("\\$");

                                for (int ip = 0; ip < tempAuthorityId.length; ip++) {

                                    if (tempAuthorityId[ip].equalsIgnoreCase(pension_code_new)) {
                                        authority_name_new = tempAuthorityName[ip].toString();
                                        break;
                                    }

                                }

                                // listAuthority has a placeholder at 0 that the '$' lists lack, so
                                // spinner index n matches list entry n-1. Example: index_Authority
                                // 3 reads rule[2].
                                if (Global.listAuthority.contains(authority_name_new)) {
                                    index_Authority = Global.listAuthority.indexOf(authority_name_new);
                                    String[] rule = Global.authorityvalidationString.split("\\$");
                                    ruleCode = rule[ index_Authority - 1];
                                    // ruleCode is set before validatePPO runs; the order matters.
                                    validatePPO();
                                    ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(MainSuperActivity.this, R.layout.my_spinner_style, Global.listAuthority) {
                                        public View getDropDownView(int position, View convertView, ViewGroup parent) {
                                            View v = super.getDropDownView(position, convertView, parent);
                                            TextView tv = (TextView) v;
                                            tv.setGravity(Gravity.LEFT);
                                            return v;
                                        }

                                        public View getView(int position, View convertView, ViewGroup parent) {
                                            View v = super.getView(position, convertView, parent);
                                            ((TextView) v).setTextSize(16);
                                            return v;
                                        }
                                    };
                                    spinnerPensionAuthority.setAdapter(dataAdapter);
                                    // This setSelection fires the authority listener below, which
                                    // rebuilds the disbursing list and selects
                                    // disbursing_name_new; that is why the disbursing and agency
                                    // names are resolved further down in this same pass.
                                    spinnerPensionAuthority.setSelection(index_Authority);
                                } else {
                                    ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(MainSuperActivity.this, R.layout.my_spinner_style, Global.listAuthority) {
                                        public View getDropDownView(int position, View convertView, ViewGroup parent) {
                                            View v = super.getDropDownView(position, convertView, parent);
                                            TextView tv = (TextView) v;
                                            tv.setGravity(Gravity.LEFT);
                                            return v;
                                        }

                                        public View getView(int position, View convertView, ViewGroup parent) {
                                            View v = super.getView(position, convertView, parent);
                                            ((TextView) v).setTextSize(16);
                                            return v;
                                        }
                                    };
                                    spinnerPensionAuthority.setAdapter(dataAdapter);
                                }


                                // These are only names here; the authority and disbursing
                                // listeners use them later to preselect the matching rows once
                                // those lists have been rebuilt.
                                String[] tempDisbId = Global.disbursingidString.split("\\$");
                                String[] tempDisbName = Global.disbursingnameString.split("\\$");

                                for (int ip = 0; ip < tempDisbId.length; ip++) {

                                    if (tempDisbId[ip].equalsIgnoreCase(disbursing_code_new)) {
                                        disbursing_name_new = tempDisbName[ip].toString();
                                        break;
                                    }

                                }


                                String[] tempAgencyId = Global.agencyidString.toString().split("\\$");
                                String[] tempAgencyName = Global.agencynameString.toString().split("\\$");

                                for (int ip = 0; ip < tempAgencyId.length; ip++) {

                                    if (tempAgencyId[ip].equalsIgnoreCase(bank_code_new)) {
                                        agency_name_new = tempAgencyName[ip].toString();
                                        break;
                                    }

                                }

                            } catch (Exception ex) {
                            }
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {
                    }
                });


            // Category position n, for n of 1 or more, maps to id n-1; position 0 is the
            // placeholder and leaves the code empty.
            spinnerPensionCategory.setOnItemSelectedListener(new OnItemSelectedListener() {

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                }

                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1,
                                           int selectedId, long arg3) {

                    String[] tempId = Global.categoryidString.split("\\$");

                    if (tempId.length > 0 && selectedId >= 1) {
                        selectedCategoryCode = tempId[selectedId - 1];
                    } else {
                        selectedCategoryCode = "";
                    }
                    // This branch changes nothing, since index_Category is assigned to itself.
                    if (selectedId != index_Category) {
                        index_Category = index_Category;
                    }
                }
            });

                spinnerPensionAuthority.setOnItemSelectedListener(new OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> arg0, View arg1,
                                               int arg2, long arg3) {
                        String[] tempId = Global.authorityidString.split("\\$");
                        String[] rule = Global.authorityvalidationString.split("\\$");

                        // A new authority clears the disbursing code, so a code left from the last
                        // authority is never carried into this one.
                        selectedDisbursingCode = "";
                        if (tempId.length > 0 && arg2 >= 1) {
                            selectedAuthorityCode = tempId[arg2 - 1];

                            textInputLayoutPPO.setGravity(Gravity.LEFT);

                            ruleCode = rule[arg2 - 1];

                            // Only a real rule, meaning neither blank nor "NA", turns the PPO
                            // length check on. The toast shows either way, so with no rule it ends
                            // with a blank or "NA".
                            if (!ruleCode.equalsIgnoreCase("")&&!ruleCode.equalsIgnoreCase("NA")) {
                                check_ppo_length = true;
                                Toast.makeText(MainSuperActivity.this, getResources().getString(R.string.ppo_length_should_be) + ruleCode, Toast.LENGTH_SHORT).show();
                            }else{
                                check_ppo_length = false;
                                Toast.makeText(MainSuperActivity.this, getResources().getString(R.string.ppo_length_should_be) + ruleCode, Toast.LENGTH_SHORT).show();
                            }
                            validatePPO();

                            // Disbursing rows hold [0] name, [1] code and [2] authority code; only
                            // rows whose authority matches are listed, after a placeholder at
                            // position 0.
                            List<String> list = new ArrayList<String>();
                            list.add("--Select Disbursing Agency--");

                            int i = 0;
                            for (i = 0; i < Global.tempDisbursingArray.length; i++) {

                                if (selectedAuthorityCode.equals(Global.tempDisbursingArray[i][2])) {
                                    list.add(Global.tempDisbursingArray[i][0]);

                                }

                            }

                            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
                                    MainSuperActivity.this, R.layout.my_spinner_style, list) {
                                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                                    View v = super.getDropDownView(position, convertView, parent);
                                    TextView tv = (TextView) v;
                                    tv.setGravity(Gravity.LEFT);
                                    return v;
                                }

                                public View getView(int position, View convertView, ViewGroup parent) {
                                    View v = super.getView(position, convertView, parent);
                                    ((TextView) v).setTextSize(16);
                                    return v;
                                }
                            };
                            spinnerPensionDisbursingAuthority.setAdapter(dataAdapter);
                            // The prefilled disbursing name is looked up in the new list. indexOf
                            // gives -1 when the name is not there.
                            if (disbursing_name_new != null) {
                                index_Disb = list
                                        .indexOf(disbursing_name_new);
                                spinnerPensionDisbursingAuthority
                                        .setSelection(index_Disb);


                            }
                        } else {
                            selectedAuthorityCode = "";
                        }
                        // If the authority differs from the prefilled one, the lower spinners and
                        // the account field are cleared; a match only stores the same index again.
                        if (index_Authority != arg2) {
                            spinnerPensionDisbursingAuthority.setSelection(0);
                            spinnerAgency.setSelection(0);
                            etAccountNumber.setText("");

                        } else {
                            index_Authority = arg2;
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {
                    }
                });

                spinnerPensionDisbursingAuthority
                        .setOnItemSelectedListener(new OnItemSelectedListener() {

                            @Override
                            public void onItemSelected(AdapterView<?> arg0,
                                                       View arg1, int arg2, long arg3) {
                                // The agency code falls back to "NA" until an agency row matches.
                                selectedAgencyCode = "NA";

                                etAccountNumber.setText("");
                                if ((arg2 > 0)) {
                                    int i = 0;
                                    for (i = 0; i < Global.tempDisbursingArray.length; i++) {
                                        // A row is matched on both authority and display name,
                                        // since the same name can appear under several
                                        // authorities. If more rows match, the last one wins.
                                        if (Global.tempDisbursingArray[i][2].equals(selectedAuthorityCode)
                                                && Global.tempDisbursingArray[i][0]
                                                .equals(spinnerPensionDisbursingAuthority
                                                        .getSelectedItem()
                                                        .toString())) {
                                            selectedDisbursingCode = Global.tempDisbursingArray[i][1];
                                        }
                                    }
                                    if ((selectedDisbursingCode != null)
                                            && (!selectedDisbursingCode.equalsIgnoreCase(""))) {

                                        // Codes starting with "ST" are labelled as treasury rather
                                        // than agency.
                                        if (selectedDisbursingCode.startsWith("ST")) {
                                            treasury_st = true;
                                            tvAgency.setText(R.string.treasurey);

                                        } else {
                                            treasury_st = false;
                                            tvAgency.setText(R.string.agency);

                                        }
                                        // Only the WBGOV and STWB pair switches the PPO field to
                                        // the ID hint and sets ppo_check.
                                        if(selectedAuthorityCode.equalsIgnoreCase("WBGOV")&&selectedDisbursingCode.equalsIgnoreCase("STWB")){
                                            textInputLayoutPPO.setHint(getResources().getString(R.string.hint_ppo_id));
                                            ppo_check = true;
                                        }else{
                                            textInputLayoutPPO.setHint(getResources().getString(R.string.hint_ppo));
                                            ppo_check = false;
                                        }


                                        // The account field's hint follows the disbursing code:
                                        // "DF" and "STHR" get their own labels, and every other
                                        // code gets the standard account-number hint.
                                        if (selectedDisbursingCode.equals("DF")) {
                                            textInputLayoutAccount.setHint(getResources().getString(R.string.ho_number));
                                        } else if (selectedDisbursingCode.equals("STHR")) {
                                            textInputLayoutAccount.setHint(getResources().getString(R.string.upc));
                                        } else {
                                            textInputLayoutAccount.setHint(getResources().getString(R.string.hint_account_number));
                                        }


                                        textInputLayoutAccount.setGravity(Gravity.LEFT);


                                        List<String> list = new ArrayList<String>();
                                        // "PA" and "ST" (exactly, not by prefix) list only "Not
                                        // Applicable". Agency rows hold [0] disbursing code, [1]
                                        // name, [2] agency code and [3] validation.
                                        if (selectedDisbursingCode.equals("PA") || selectedDisbursingCode.equals("ST")) {
                                            list = new ArrayList<String>();
                                            list.add("Not Applicable");

                                        } else {
                                            list = new ArrayList<String>();
                                            list.add("--Select Agency--");

                                            i = 0;
                                            for (i = 0; i < Global.tempAgencyArray.length; i++) {

                                                if (Global.tempAgencyArray[i][0]
                                                        .equals(selectedDisbursingCode)) {
                                                    list.add(Global.tempAgencyArray[i][1]);
                                                }

                                            }
                                        }


                                        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(MainSuperActivity.this,
                                                R.layout.my_spinner_style, list) {
                                            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                                                View v = super.getDropDownView(position, convertView, parent);
                                                TextView tv = (TextView) v;
                                                tv.setGravity(Gravity.LEFT);
                                                return v;
                                            }

                                            public View getView(int position, View convertView, ViewGroup parent) {
                                                View v = super.getView(position, convertView, parent);
                                                ((TextView) v).setTextSize(16);
                                                return v;
                                            }
                                        };


                                        spinnerAgency.setAdapter(dataAdapter);

                                        // The prefilled agency is reselected only when its name is
                                        // in the rebuilt list; index1 records that position so the
                                        // agency listener can tell the prefilled row apart.
                                        if (agency_name_new != null
                                                && (list.contains(agency_name_new))) {

                                            index1 = list.indexOf(agency_name_new);
                                            spinnerAgency.setSelection(index1);

                                        }

                                    }
                                } else {
                                    selectedDisbursingCode = "";

                                    List<String> list = new ArrayList<String>();
                                    list.add("--Select Agency--");

                                    ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(MainSuperActivity.this,
                                            R.layout.my_spinner_style, list) {

                                        public View getDropDownView(int position, View convertView, ViewGroup parent) {
                                            View v = super.getDropDownView(position, convertView, parent);
                                            TextView tv = (TextView) v;
                                            tv.setGravity(Gravity.LEFT);
                                            return v;
                                        }

                                        public View getView(int position, View convertView, ViewGroup parent) {
                                            View v = super.getView(position, convertView, parent);
                                            ((TextView) v).setTextSize(16);
                                            return v;
                                        }
                                    };
                                    spinnerAgency.setAdapter(dataAdapter);
                                    spinnerAgency.setSelection(0);

                                }
                                // The agency and account are cleared unless this is both the
                                // prefilled disbursing row and the prefilled authority code.
                                if (index_Disb != arg2
                                        || !selectedAuthorityCode
                                        .equalsIgnoreCase(pension_code_new)) {

                                    spinnerAgency.setSelection(0);
                                    etAccountNumber.setText("");

                                } else {
                                    index_Disb = arg2;
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> arg0) {
                            }

                        });
                spinnerAgency.setOnItemSelectedListener(new OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> arg0, View arg1,
                                               int arg2, long arg3) {
                        // Each agency change resets the account validation and clears the typed
                        // account number.
                        validAccountNumber = false;
                        selectedAgencyValidation = "NA";
                        etAccountNumber.setText("");
                        // arg2 is never negative for a selection, so the else branch here is never
                        // reached; the placeholder row simply matches no agency row and keeps the
                        // earlier code.
                        if (arg2 >= 0) {
                            int i = 0;
                            for (i = 0; i < Global.tempAgencyArray.length; i++) {
                                if (Global.tempAgencyArray[i][0].equals(selectedDisbursingCode)
                                        && Global.tempAgencyArray[i][1]
                                        .equals(spinnerAgency.getSelectedItem().toString())) {
                                    selectedAgencyCode = Global.tempAgencyArray[i][2];
                                    selectedAgencyValidation = Global.tempAgencyArray[i][3];
                                }
                            }
                        } else {
                            if ((selectedDisbursingCode.equals("PA"))
                                    || (selectedDisbursingCode.equals("ST"))) {
                                selectedAgencyCode = "NotApplicable";
                                etAccountNumber.setText(R.string.not_applicable);
                            } else {
                                selectedAgencyCode = "NA";
                            }
                        }
                        // The stored account is written back into the field, with any IFSC split
                        // off into its own field. The check below still clears it unless this is
                        // the prefilled agency row.
                        if (bank_account_new != null) {

                            etAccountNumber
                                    .setText(bank_account_new);

                            // A stored account may carry its IFSC code after a '$'
                            if(bank_account_new.contains("$")) {
                                ll_IFSC_Code.setVisibility(View.VISIBLE);
                                textInputLayoutIFSC.setGravity(Gravity.LEFT);
                                // val[1] exists only when text follows the '$'. A trailing '$'
                                // gives a single element and the read throws.
                                String[] val = bank_account_new.split("\\$");
                                etAccountNumber.setText(val[0]);
                                Global.CHECK_IFSC = true;
                                editText_IFSC_Code.setText(val[1]);
                            }else{
                                editText_IFSC_Code.setText("");
                                Global.CHECK_IFSC = false;
                                ll_IFSC_Code.setVisibility(View.GONE);
                            }

                        }
                        // The stored account is kept only when the prefilled agency row is chosen.
                        if (index1 != arg2) {

                            etAccountNumber.setText("");
                        }

                        // Only the UPGOV and STUP pair needs an IFSC code. This decides last and
                        // overrides the visibility set just above.
                        if(selectedAuthorityCode.equalsIgnoreCase("UPGOV") && selectedDisbursingCode.equalsIgnoreCase("STUP")){
                            ll_IFSC_Code.setVisibility(View.VISIBLE);
                            textInputLayoutIFSC.setGravity(Gravity.LEFT);
                            Global.CHECK_IFSC = true;
                        }else{
                            ll_IFSC_Code.setVisibility(View.GONE);
                            Global.CHECK_IFSC = false;
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {
                    }
                });

            }
            else if(Global.PPOValue == 1){
                // With a single PPO no extra entry is added, and the PPO picker stays hidden.
                celebrities = new String[Global.map.size()];
                for (Map.Entry<String, List<NameValuePair>> entry : Global.map.entrySet()) {
                    celebrities[i++] = entry.getKey().toString();

                }


                ppo_layout.setVisibility(View.GONE);


                re_employed_new = null;
                re_marriage_new = null;

                resident_name_new = null;
                email_new = null;
                bank_account_new = null;
                disbursing_code_new = null;
                category_code_new = null;
                pension_code_new = null;
                bank_code_new = null;
                ppo_number_new = null;

                try {

                    // Each entry is copied in turn with no key check, so with more than one entry
                    // the last one's values win.
                    for (Map.Entry<String, List<NameValuePair>> entry : Global.map.entrySet()) {



                        {

                            List<NameValuePair> names = entry.getValue();

                            for (NameValuePair nm : names) {

                                if (nm.getName().equals("ppo_number")) {
                                    ppo_number_new = nm.getValue();
                                }
                                if (nm.getName().equals("bank_code")) {
                                    bank_code_new = nm.getValue();
                                }
                                if (nm.getName().equals("pension_code")) {
                                    pension_code_new = nm.getValue();
                                }
                                if (nm.getName().equals("category_code")) {
                                    category_code_new = nm.getValue();
                                }
                                if (nm.getName().equals("disbursing_code")) {
                                    disbursing_code_new = nm.getValue();
                                }
                                if (nm.getName().equals("bank_account")) {
                                    bank_account_new = nm.getValue();
                                }
                                if (nm.getName().equals("email")) {
                                    email_new = nm.getValue();
                                }
                                if (nm.getName().equals("resident_name")) {
                                    resident_name_new = nm.getValue();
                                }
                                if (nm.getName().equals("re_marriage")) {
                                    re_marriage_new = nm.getValue();
                                }
                                if (nm.getName().equals("re_employed")) {
                                    re_employed_new = nm.getValue();
                                }
                            }



                        }

                    }


                    // As in the picker path, a missing field leaves null here, and the silent
                    // catch skips the rest of the prefill.
                    etName.setText(resident_name_new);
                    etPPO.setText(ppo_number_new);
                    if (!email_new.equals("NA") && !email_new.equals("Not Given"))
                        etEmail.setText(email_new);
                    if (re_marriage_new.equals("N")) {
                        radioRMNo.setChecked(true);
                    } else {
                        radioRMYes.setChecked(true);
                    }
                    if (re_employed_new.equals("N")) {
                        radioRENo.setChecked(true);
                    } else {
                        radioREYes.setChecked(true);
                    }
                    String[] tempCategoryId = Global.categoryidString.split("\\$");
                    String[] tempCategoryName = Global.categoryNameString.split("\\$");

                    for (int ip = 0; ip < tempCategoryId.length; ip++) {

                        if (tempCategoryId[ip].equalsIgnoreCase(category_code_new)) {
                            category_name_new = tempCategoryName[ip].toString();
                            break;
                        }

                    }

                    if (Global.listCategory.contains(category_name_new)) {
                        index_Category = Global.listCategory.indexOf(category_name_new);
                        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(MainSuperActivity.this,
                                R.layout.my_spinner_style, Global.listCategory) {
                            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                                View v = super.getDropDownView(position, convertView, parent);
                                TextView tv = (TextView) v;
                                tv.setGravity(Gravity.LEFT);
                                return v;
                            }

                            public View getView(int position, View convertView, ViewGroup parent) {
                                View v = super.getView(position, convertView, parent);
                                ((TextView) v).setTextSize(16);
                                return v;
                            }
                        };
                        spinnerPensionCategory.setAdapter(dataAdapter);
                        spinnerPensionCategory.setSelection(index_Category);
                    } else {
                        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(MainSuperActivity.this,
                                R.layout.my_spinner_style, Global.listCategory) {
                            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                                View v = super.getDropDownView(position, convertView, parent);
                                TextView tv = (TextView) v;
                                tv.setGravity(Gravity.LEFT);
                                return v;
                            }

                            public View getView(int position, View convertView, ViewGroup parent) {
                                View v = super.getView(position, convertView, parent);
                                ((TextView) v).setTextSize(16);
                                return v;
                            }
                        };
                        spinnerPensionCategory.setAdapter(dataAdapter);


                    }


                    String[] tempAuthorityId = Global.authorityidString.split("\\$");
                    String[] tempAuthorityName = Global.authorityNameString.split("\\$");

                    for (int ip = 0; ip < tempAuthorityId.length; ip++) {

                        if (tempAuthorityId[ip].equalsIgnoreCase(pension_code_new)) {
                            authority_name_new = tempAuthorityName[ip].toString();
                            break;
                        }

                    }

                    if (Global.listAuthority.contains(authority_name_new)) {
                        index_Authority = Global.listAuthority.indexOf(authority_name_new);
                        String[] rule = Global.authorityvalidationString.split("\\$");
                        // Same offset as in the picker path: the spinner has a placeholder at 0
                        // that the rule list lacks.
                        ruleCode = rule[ index_Authority - 1];
                        validatePPO();
                        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(MainSuperActivity.this,
                                R.layout.my_spinner_style, Global.listAuthority) {
                            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                                View v = super.getDropDownView(position, convertView, parent);
                                TextView tv = (TextView) v;
                                tv.setGravity(Gravity.LEFT);
                                return v;
                            }

                            public View getView(int position, View convertView, ViewGroup parent) {
                                View v = super.getView(position, convertView, parent);
                                ((TextView) v).setTextSize(16);
                                return v;
                            }
                        };

                        spinnerPensionAuthority.setAdapter(dataAdapter);
                        spinnerPensionAuthority.setSelection(index_Authority);

                    } else {
                        // Here indexOf finds no match and returns -1, so the authority listener
                        // sees a different index and clears the lower spinners.
                        index_Authority = Global.listAuthority.indexOf(authority_name_new);
                        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(MainSuperActivity.this,
                                R.layout.my_spinner_style, Global.listAuthority) {
                            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                                View v = super.getDropDownView(position, convertView, parent);
                                TextView tv = (TextView) v;
                                tv.setGravity(Gravity.LEFT);
                                return v;
                            }

                            public View getView(int position, View convertView, ViewGroup parent) {
                                View v = super.getView(position, convertView, parent);
                                ((TextView) v).setTextSize(16);
                                return v;
                            }
                        };

                        spinnerPensionAuthority.setAdapter(dataAdapter);
                    }


                    String[] tempDisbId = Global.disbursingidString.split("\\$");
                    String[] tempDisbName = Global.disbursingnameString.split("\\$");

                    for (int ip = 0; ip < tempDisbId.length; ip++) {

                        if (tempDisbId[ip].equalsIgnoreCase(disbursing_code_new)) {
                            disbursing_name_new = tempDisbName[ip].toString();
                            break;
                        }

                    }


                    String[] tempAgencyId = Global.agencyidString.toString().split("\\$");
                    String[] tempAgencyName = Global.agencynameString.toString().split("\\$");

                    for (int ip = 0; ip < tempAgencyId.length; ip++) {

                        if (tempAgencyId[ip].equalsIgnoreCase(bank_code_new)) {
                            agency_name_new = tempAgencyName[ip].toString();
                            break;
                        }

                    }



                }catch (Exception e){
                }



            // These listeners do the same work as in the multi-PPO path, but are attached after
            // the prefill adapters have been set; any selection events they trigger are handled
            // once the current call returns.
            spinnerPensionCategory
                    .setOnItemSelectedListener(new OnItemSelectedListener() {

                        @Override
                        public void onNothingSelected(AdapterView<?> arg0) {
                        }

                        @Override
                        public void onItemSelected(AdapterView<?> arg0, View arg1,
                                                   int selectedId, long arg3) {

                            String[] tempId = Global.categoryidString.split("\\$");

                            if (tempId.length > 0 && selectedId >= 1) {
                                selectedCategoryCode = tempId[selectedId - 1];
                            } else {
                                selectedCategoryCode = "";
                            }
                            if (selectedId != index_Category) {
                                index_Category = index_Category;
                            }
                        }
                    });





            spinnerPensionAuthority.setOnItemSelectedListener(new OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1,
                                           int arg2, long arg3) {
                    // Unlike the multi-PPO version, this one does not clear selectedDisbursingCode
                    // first.
                    String[] tempId = Global.authorityidString.split("\\$");
                    String[] rule = Global.authorityvalidationString.split("\\$");

                    if (tempId.length > 0 && arg2 >= 1) {
                        selectedAuthorityCode = tempId[arg2 - 1];
                        textInputLayoutPPO.setGravity(Gravity.LEFT);
                        ruleCode = rule[arg2 - 1];

                        if (!ruleCode.equalsIgnoreCase("")&&!ruleCode.equalsIgnoreCase("NA")) {
                            check_ppo_length = true;
                            Toast.makeText(MainSuperActivity.this, getResources().getString(R.string.ppo_length_should_be) + ruleCode, Toast.LENGTH_SHORT).show();
                        }else{
                            check_ppo_length = false;
                            Toast.makeText(MainSuperActivity.this, getResources().getString(R.string.ppo_length_should_be) + ruleCode, Toast.LENGTH_SHORT).show();
                        }
                        validatePPO();
                        List<String> list = new ArrayList<String>();
                        list.add("--Select Disbursing Agency--");
                        int i = 0;
                        for (i = 0; i < Global.tempDisbursingArray.length; i++) {

                            if (selectedAuthorityCode.equals(Global.tempDisbursingArray[i][2])) {
                                list.add(Global.tempDisbursingArray[i][0]);

                            }

                        }


                        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(MainSuperActivity.this,
                                R.layout.my_spinner_style, list) {
                            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                                View v = super.getDropDownView(position, convertView, parent);
                                TextView tv = (TextView) v;
                                tv.setGravity(Gravity.LEFT);
                                return v;
                            }

                            public View getView(int position, View convertView, ViewGroup parent) {
                                View v = super.getView(position, convertView, parent);
                                ((TextView) v).setTextSize(16);
                                return v;
                            }
                        };
                        spinnerPensionDisbursingAuthority.setAdapter(dataAdapter);
                        if (disbursing_name_new != null) {
                            index_Disb = list
                                    .indexOf(disbursing_name_new);
                            spinnerPensionDisbursingAuthority
                                    .setSelection(index_Disb);


                        }
                    } else {
                        selectedAuthorityCode = "";
                    }
                    if (index_Authority != arg2) {
                        spinnerPensionDisbursingAuthority.setSelection(0);
                        spinnerAgency.setSelection(0);
                        etAccountNumber.setText("");

                    } else {
                        index_Authority = arg2;
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });






            spinnerPensionDisbursingAuthority
                    .setOnItemSelectedListener(new OnItemSelectedListener() {

                        @Override
                        public void onItemSelected(AdapterView<?> arg0,
                                                   View arg1, int arg2, long arg3) {
                            selectedAgencyCode = "NA";

                            etAccountNumber.setText("");
                            // Same matching as above. selectedDisbursingCode keeps its earlier
                            // value if no row matches the current authority and name.
                            if ((arg2 > 0)) {
                                int i = 0;
                                for (i = 0; i < Global.tempDisbursingArray.length; i++) {
                                    if (Global.tempDisbursingArray[i][2].equals(selectedAuthorityCode)
                                            && Global.tempDisbursingArray[i][0]
                                            .equals(spinnerPensionDisbursingAuthority
                                                    .getSelectedItem()
                                                    .toString())) {
                                        selectedDisbursingCode = Global.tempDisbursingArray[i][1];
                                    }
                                }
                                if ((selectedDisbursingCode != null)
                                        && (!selectedDisbursingCode.equalsIgnoreCase(""))) {
                                    if(selectedDisbursingCode.startsWith("ST")){
                                        treasury_st = true;
                                        tvAgency.setText(R.string.treasurey);

                                    }
                                    else{
                                        treasury_st = false;
                                        tvAgency.setText(R.string.agency);

                                    }

                                    if(selectedAuthorityCode.equalsIgnoreCase("WBGOV")&&selectedDisbursingCode.equalsIgnoreCase("STWB")){
                                        textInputLayoutPPO.setHint(getResources().getString(R.string.hint_ppo_id));
                                        ppo_check = true;
                                    }else{
                                        textInputLayoutPPO.setHint(getResources().getString(R.string.hint_ppo));
                                        ppo_check = false;
                                    }
                                    if(selectedDisbursingCode.equals("DF")){
                                        textInputLayoutAccount.setHint(getResources().getString(R.string.ho_number));
                                    }else if(selectedDisbursingCode.equals("STHR")){
                                        textInputLayoutAccount.setHint(getResources().getString(R.string.upc));
                                    }else{
                                        textInputLayoutAccount.setHint(getResources().getString(R.string.hint_account_number));
                                    }


                                    textInputLayoutAccount.setGravity(Gravity.LEFT);


                                    List<String> list = new ArrayList<String>();
                                    if (selectedDisbursingCode.equals("PA") || selectedDisbursingCode.equals("ST")) {
                                        list = new ArrayList<String>();
                                        list.add("Not Applicable");

                                    } else {
                                        list = new ArrayList<String>();
                                        list.add("--Select Agency--");

                                        i = 0;
                                        for (i = 0; i < Global.tempAgencyArray.length; i++) {

                                            if (Global.tempAgencyArray[i][0]
                                                    .equals(selectedDisbursingCode)) {
                                                list.add(Global.tempAgencyArray[i][1]);
                                            }

                                        }
                                    }


                                    ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(MainSuperActivity.this,
                                            R.layout.my_spinner_style, list) {
                                        public View getDropDownView(int position, View convertView, ViewGroup parent) {
                                            View v = super.getDropDownView(position, convertView, parent);
                                            TextView tv = (TextView) v;
                                            tv.setGravity(Gravity.LEFT);
                                            return v;
                                        }

                                        public View getView(int position, View convertView, ViewGroup parent) {
                                            View v = super.getView(position, convertView, parent);
                                            ((TextView) v).setTextSize(16);
                                            return v;
                                        }
                                    };


                                    spinnerAgency.setAdapter(dataAdapter);

                                    if (agency_name_new != null
                                            && (list.contains(agency_name_new))) {

                                        index1 = list.indexOf(agency_name_new);
                                        spinnerAgency.setSelection(index1);

                                    }

                                }
                            } else {
                                selectedDisbursingCode = "";

                                List<String> list = new ArrayList<String>();
                                list.add("--Select Agency--");

                                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(MainSuperActivity.this,
                                        R.layout.my_spinner_style, list) {

                                    public View getDropDownView(int position, View convertView, ViewGroup parent) {
                                        View v = super.getDropDownView(position, convertView, parent);
                                        TextView tv = (TextView) v;
                                        tv.setGravity(Gravity.LEFT);
                                        return v;
                                    }

                                    public View getView(int position, View convertView, ViewGroup parent) {
                                        View v = super.getView(position, convertView, parent);
                                        ((TextView) v).setTextSize(16);
                                        return v;
                                    }
                                };
                                spinnerAgency.setAdapter(dataAdapter);
                                spinnerAgency.setSelection(0);

                            }
                            if (index_Disb != arg2
                                    || !selectedAuthorityCode
                                    .equalsIgnoreCase(pension_code_new)) {

                                spinnerAgency.setSelection(0);
                                etAccountNumber.setText("");

                            } else {
                                index_Disb = arg2;
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> arg0) {
                        }

                    });
            spinnerAgency.setOnItemSelectedListener(new OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1,
                                           int arg2, long arg3) {
                    validAccountNumber = false;
                    selectedAgencyValidation = "NA";
                    etAccountNumber.setText("");
                    // Always true for a real selection, so the "Not Applicable" branch below does
                    // not run from here.
                    if (arg2 >= 0) {
                        int i = 0;
                        for (i = 0; i < Global.tempAgencyArray.length; i++) {
                            if (Global.tempAgencyArray[i][0].equals(selectedDisbursingCode)
                                    && Global.tempAgencyArray[i][1]
                                    .equals(spinnerAgency.getSelectedItem().toString())) {
                                selectedAgencyCode = Global.tempAgencyArray[i][2];
                                selectedAgencyValidation = Global.tempAgencyArray[i][3];
                            }
                        }
                    } else {
                        if ((selectedDisbursingCode.equals("PA"))
                                || (selectedDisbursingCode.equals("ST"))) {
                            selectedAgencyCode = "NotApplicable";
                            etAccountNumber.setText(R.string.not_applicable);
                        } else {
                            selectedAgencyCode = "NA";
                        }
                    }
                    // This holds the value from the single record, and the check that follows
                    // clears it unless the prefilled agency index matches.
                    if (bank_account_new != null) {

                        etAccountNumber
                                .setText(bank_account_new);

                        // A stored account may carry its IFSC code after a '$'
                        if(bank_account_new.contains("$")) {
                            ll_IFSC_Code.setVisibility(View.VISIBLE);
                            textInputLayoutIFSC.setGravity(Gravity.LEFT);
                            String[] val = bank_account_new.split("\\$");
                            etAccountNumber.setText(val[0]);
                            Global.CHECK_IFSC = true;
                            editText_IFSC_Code.setText(val[1]);
                        }else{
                            editText_IFSC_Code.setText("");
                            Global.CHECK_IFSC = false;
                            ll_IFSC_Code.setVisibility(View.GONE);
                        }

                    }
                    if (index1 != arg2) {

                        etAccountNumber.setText("");
                    }

                    if(selectedAuthorityCode.equalsIgnoreCase("UPGOV") && selectedDisbursingCode.equalsIgnoreCase("STUP")){
                        ll_IFSC_Code.setVisibility(View.VISIBLE);
                        textInputLayoutIFSC.setGravity(Gravity.LEFT);
                        Global.CHECK_IFSC = true;
                    }else{
                        ll_IFSC_Code.setVisibility(View.GONE);
                        Global.CHECK_IFSC = false;
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });


            }
            else {

                // Without a record, every stored index is -1, which never equals a real position,
                // so each change clears the fields below it.
                newReg_Arg_Agency = -1;
                newReg_Arg_Disb = -1;
                newReg_Arg_Auth = -1;
                newReg_Arg_Cat = -1;

                ppo_layout.setVisibility(View.GONE);
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(MainSuperActivity.this,
                        R.layout.my_spinner_style, Global.listCategory) {
                    public View getDropDownView(int position, View convertView, ViewGroup parent) {
                        View v = super.getDropDownView(position, convertView, parent);
                        TextView tv = (TextView) v;
                        tv.setGravity(Gravity.LEFT);
                        return v;
                    }

                    public View getView(int position, View convertView, ViewGroup parent) {
                        View v = super.getView(position, convertView, parent);
                        ((TextView) v).setTextSize(16);
                        return v;
                    }
                };
                spinnerPensionCategory.setAdapter(dataAdapter);

                spinnerPensionCategory
                        .setOnItemSelectedListener(new OnItemSelectedListener() {

                            @Override
                            public void onNothingSelected(AdapterView<?> arg0) {
                            }

                            @Override
                            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                                       int selectedId, long arg3) {

                                String[] tempId = Global.categoryidString.split("\\$");

                                if (tempId.length > 0 && selectedId >= 1) {
                                    selectedCategoryCode = tempId[selectedId - 1];
                                } else {
                                    selectedCategoryCode = "";
                                }
                                // Both branches leave newReg_Arg_Cat unchanged, so it stays -1.
                                if (selectedId != newReg_Arg_Cat) {
                                    newReg_Arg_Cat = newReg_Arg_Cat;
                                } else {
                                    newReg_Arg_Cat = selectedId;
                                }
                            }
                        });


                ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(MainSuperActivity.this,
                        R.layout.my_spinner_style, Global.listAuthority) {
                    public View getDropDownView(int position, View convertView, ViewGroup parent) {
                        View v = super.getDropDownView(position, convertView, parent);
                        TextView tv = (TextView) v;
                        tv.setGravity(Gravity.LEFT);
                        return v;
                    }

                    public View getView(int position, View convertView, ViewGroup parent) {
                        View v = super.getView(position, convertView, parent);
                        ((TextView) v).setTextSize(16);
                        return v;
                    }
                };
                spinnerPensionAuthority.setAdapter(dataAdapter1);


                // This listener has no prefill, so it does not select a disbursing row after
                // rebuilding the list.
                spinnerPensionAuthority.setOnItemSelectedListener(new OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> arg0, View arg1,
                                               int arg2, long arg3) {
                        String[] tempId = Global.authorityidString.split("\\$");
                        String[] rule = Global.authorityvalidationString.split("\\$");

                        if (tempId.length > 0 && arg2 >= 1) {
                            selectedAuthorityCode = tempId[arg2 - 1];
                            textInputLayoutPPO.setGravity(Gravity.LEFT);
                            ruleCode = rule[arg2 - 1];

                            if (!ruleCode.equalsIgnoreCase("")&&!ruleCode.equalsIgnoreCase("NA")) {
                                check_ppo_length = true;
                                Toast.makeText(MainSuperActivity.this, getResources().getString(R.string.ppo_length_should_be) + ruleCode, Toast.LENGTH_SHORT).show();
                            }else{
                                check_ppo_length = false;
                                Toast.makeText(MainSuperActivity.this, getResources().getString(R.string.ppo_length_should_be) + ruleCode, Toast.LENGTH_SHORT).show();
                            }
                            validatePPO();
                            List<String> list = new ArrayList<String>();
                            list.add("--Select Disbursing Agency--");

                            int i = 0;
                            for (i = 0; i < Global.tempDisbursingArray.length; i++) {

                                if (selectedAuthorityCode.equals(Global.tempDisbursingArray[i][2])) {
                                    list.add(Global.tempDisbursingArray[i][0]);

                                }

                            }

                            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
                                    MainSuperActivity.this, R.layout.my_spinner_style, list) {
                                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                                    View v = super.getDropDownView(position, convertView, parent);
                                    TextView tv = (TextView) v;
                                    tv.setGravity(Gravity.LEFT);
                                    return v;
                                }

                                public View getView(int position, View convertView, ViewGroup parent) {
                                    View v = super.getView(position, convertView, parent);
                                    ((TextView) v).setTextSize(16);
                                    return v;
                                }
                            };
                            spinnerPensionDisbursingAuthority.setAdapter(dataAdapter);

                        } else {
                            selectedAuthorityCode = "";
                        }
                        // newReg_Arg_Auth stays -1, so this branch runs on every selection.
                        if (newReg_Arg_Auth != arg2) {
                            spinnerPensionDisbursingAuthority.setSelection(0);
                            spinnerAgency.setSelection(0);
                            etAccountNumber.setText("");

                        } else {
                            newReg_Arg_Auth = arg2;
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {
                    }
                });

                spinnerPensionDisbursingAuthority
                        .setOnItemSelectedListener(new OnItemSelectedListener() {

                            @Override
                            public void onItemSelected(AdapterView<?> arg0,
                                                       View arg1, int arg2, long arg3) {
                                selectedAgencyCode = "NA";

                                etAccountNumber.setText("");
                                // Unlike the prefill paths there is no empty-code guard. If no row
                                // matches, the code keeps its earlier value, which may be "" from
                                // position 0.
                                if (( arg2>= 1)) {
                                    int i = 0;
                                    for (i = 0; i < Global.tempDisbursingArray.length; i++) {
                                        if (Global.tempDisbursingArray[i][2].equals(selectedAuthorityCode)
                                                && Global.tempDisbursingArray[i][0]
                                                .equals(spinnerPensionDisbursingAuthority
                                                        .getSelectedItem()
                                                        .toString())) {
                                            selectedDisbursingCode = Global.tempDisbursingArray[i][1];
                                        }
                                    }
                                    if(selectedDisbursingCode.startsWith("ST")){
                                        treasury_st = true;
                                        tvAgency.setText(R.string.treasurey);

                                    }
                                    else{
                                        treasury_st = false;
                                        tvAgency.setText(R.string.agency);

                                    }
                                    if(selectedAuthorityCode.equalsIgnoreCase("WBGOV")&&selectedDisbursingCode.equalsIgnoreCase("STWB")){
                                        textInputLayoutPPO.setHint(getResources().getString(R.string.hint_ppo_id));
                                        ppo_check = true;
                                    }else{
                                        textInputLayoutPPO.setHint(getResources().getString(R.string.hint_ppo));
                                        ppo_check = false;
                                    }
                                    if(selectedDisbursingCode.equals("DF")){
                                        textInputLayoutAccount.setHint(getResources().getString(R.string.ho_number));
                                    }else if(selectedDisbursingCode.equals("STHR")){
                                        textInputLayoutAccount.setHint(getResources().getString(R.string.upc));
                                    }else{
                                        textInputLayoutAccount.setHint(getResources().getString(R.string.hint_account_number));
                                    }
                                    textInputLayoutAccount.setGravity(Gravity.LEFT);

                                    // The "Not Applicable" adapter is built alone here, since
                                    // there is no stored agency to reselect.
                                    if (selectedDisbursingCode.equals("PA") || selectedDisbursingCode.equals("ST")) {
                                        List<String> list = new ArrayList<String>();
                                        list.add("Not Applicable");

                                        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(MainSuperActivity.this,
                                                R.layout.my_spinner_style, list) {
                                            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                                                View v = super.getDropDownView(position, convertView, parent);
                                                TextView tv = (TextView) v;
                                                tv.setGravity(Gravity.LEFT);
                                                return v;
                                            }

                                            public View getView(int position, View convertView, ViewGroup parent) {
                                                View v = super.getView(position, convertView, parent);
                                                ((TextView) v).setTextSize(16);
                                                return v;
                                            }
                                        };
                                        spinnerAgency.setAdapter(dataAdapter);
                                    } else {

                                        List<String> list = new ArrayList<String>();
                                        list.add("--Select Agency--");

                                        i = 0;
                                        for (i = 0; i < Global.tempAgencyArray.length; i++) {

                                            if (Global.tempAgencyArray[i][0]
                                                    .equals(selectedDisbursingCode)) {
                                                list.add(Global.tempAgencyArray[i][1]);
                                            }

                                        }


                                        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(MainSuperActivity.this,
                                                R.layout.my_spinner_style, list) {
                                            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                                                View v = super.getDropDownView(position, convertView, parent);
                                                TextView tv = (TextView) v;
                                                tv.setGravity(Gravity.LEFT);
                                                return v;
                                            }

                                            public View getView(int position, View convertView, ViewGroup parent) {
                                                View v = super.getView(position, convertView, parent);
                                                ((TextView) v).setTextSize(16);
                                                return v;
                                            }
                                        };
                                        spinnerAgency.setAdapter(dataAdapter);

                                    }
                                } else {
                                    selectedDisbursingCode = "";
                                }
                                if (newReg_Arg_Disb != arg2) {
                                    spinnerAgency.setSelection(0);
                                    etAccountNumber.setText("");
                                } else {
                                    newReg_Arg_Disb = arg2;
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> arg0) {
                            }

                        });
                spinnerAgency.setOnItemSelectedListener(new OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> arg0, View arg1,
                                               int arg2, long arg3) {
                        validAccountNumber = false;
                        selectedAgencyValidation = "NA";
                        etAccountNumber.setText("");
                        // Here position 0 counts as the placeholder, so selecting it reaches the
                        // "Not Applicable" branch, which fills the account field for "PA" and
                        // "ST".
                        if (arg2 >= 1) {
                            int i = 0;
                            for (i = 0; i < Global.tempAgencyArray.length; i++) {
                                if (Global.tempAgencyArray[i][0].equals(selectedDisbursingCode)
                                        && Global.tempAgencyArray[i][1]
                                        .equals(spinnerAgency.getSelectedItem().toString())) {
                                    selectedAgencyCode = Global.tempAgencyArray[i][2];
                                    selectedAgencyValidation = Global.tempAgencyArray[i][3];
                                }
                            }
                        } else {
                            if ((selectedDisbursingCode.equals("PA"))
                                    || (selectedDisbursingCode.equals("ST"))) {
                                selectedAgencyCode = "NotApplicable";
                                etAccountNumber.setText(R.string.not_applicable);
                            } else {
                                selectedAgencyCode = "NA";
                            }
                        }
                        // newReg_Arg_Agency is always -1, so the account field is cleared every
                        // time, even after "Not Applicable" was written just above.
                        if (newReg_Arg_Agency != arg2) {
                            etAccountNumber.setText("");
                        } else {
                            newReg_Arg_Agency = arg2;
                        }

                        // The IFSC field shows only for the UPGOV and STUP pair; every other pair
                        // hides it and clears the flag.
                        if(selectedAuthorityCode.equalsIgnoreCase("UPGOV") && selectedDisbursingCode.equalsIgnoreCase("STUP")){
                            ll_IFSC_Code.setVisibility(View.VISIBLE);
                            textInputLayoutIFSC.setGravity(Gravity.LEFT);
                            Global.CHECK_IFSC = true;
                        }else{
                            ll_IFSC_Code.setVisibility(View.GONE);
                            Global.CHECK_IFSC = false;
                        }

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {
                    }
                });

            }
        }
    }




}
