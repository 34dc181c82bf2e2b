package com.jallenia.life;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.util.Base64;
import java.io.StringReader;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathFactory;

import org.apache.http.NameValuePair;
import org.xml.sax.InputSource;

public class MainSuperActivity extends Activity{

	ShowDialogWaitForAuth dialogWaitForAuth;
	private String authXML;
	String authStatusForTrace = "";
	String authCodeForTrace = "";

	private String ppo_selected="",transactionID="", registerDate="",multiIds="";

	Date d1, d2;

	double latitude, longitude;

	//----For asynch task----------------

	private class AsyncCheckForRes extends AsyncTask<String, Void, String>{
		@SuppressWarnings("resource")
		@Override
		protected String doInBackground(String... arg0) {
			CommonMethods.SetApplicationContext(MainSuperActivity.this);

			return CommonMethods.HttpPostLifeCerticiate(Global.serverurl, Global.user_ekyc_end_point, authXML);
		}

		@SuppressWarnings("static-access")
		@Override
		protected void onPostExecute(String result) {
			// The wait dialog is shown in onPreExecute and closed here before any result dialog
			// opens.
			dialogWaitForAuth.cancel();

			// The checks run in order: "Connection refused" and "ERROR" are fixed markers, a
			// prefix of "Exception" carries the exception text, and anything else is treated as
			// the response XML.
			if (result.equalsIgnoreCase("Connection refused"))
			{
				CommonMethods.showErrorDialog(getResources().getString(R.string.failed_to_kyc_authentication),
						getApplicationContext()
						.getString(R.string.unable_to_connect_remote_server));
			}
			else if (result.equals("ERROR"))
			{
				CommonMethods.showErrorDialog(
						getResources().getString(R.string.warning),
						getResources().getString(R.string.pensioner_failed_check_network));
			}
			else
			{
				if (result.startsWith("Exception"))
				{
					CommonMethods.showErrorDialog(
							getResources().getString(R.string.failed_to_kyc_authentication),
							result);
				}
				else
				{
					CommonMethods.authroizationDialog(result);

					final DialogResponse dialogResponse = new DialogResponse(MainSuperActivity.this);
					dialogResponse.setCancelable(false);
					dialogResponse.setDeviceType(Global.deviceType);

					try
					{
						// An InputSource wraps a Reader that is consumed by one evaluate call, so
						// every field below is read from a fresh InputSource over the same result
						// string.
						InputSource is_auth_status = new InputSource(new StringReader(result));
						XPath config_xpath = XPathFactory.newInstance().newXPath();
						String auth_status = config_xpath.evaluate("xml/auth_status", is_auth_status);

						dialogResponse.setResult(auth_status);

						// For language in Hindi
						if (Global.HINDI_LANGUAGE == true)
						{
							Locale locale = new Locale("hi");
							Locale.setDefault(locale);
							Configuration config = new Configuration();
							config.locale = locale;
							getBaseContext()
							.getResources()
							.updateConfiguration(
									config,
									getBaseContext().getResources()
									.getDisplayMetrics());
						}

						// Success keeps the transaction id and register date in fields because the
						// PPO dialogs and the trace read them later.
						if (auth_status.equalsIgnoreCase("success"))
						{
							authStatusForTrace = "Y";
							authCodeForTrace = "1";

							InputSource is_resident_name = new InputSource(new StringReader(result));
							XPath config_xpath1 = XPathFactory.newInstance().newXPath();
							String name = config_xpath1.evaluate("xml/resident_name", is_resident_name);

							InputSource is_photo = new InputSource(new StringReader(result));
							XPath config_xpath2 = XPathFactory.newInstance().newXPath();
							String photo = config_xpath2.evaluate("xml/photo", is_photo);

							InputSource is_register_date = new InputSource(new StringReader(result));
							XPath config_xpath3 = XPathFactory.newInstance().newXPath();
							registerDate = config_xpath3.evaluate("xml/register_date", is_register_date);

							InputSource is_transaction_id = new InputSource(new StringReader(result));
							XPath config_xpath4 = XPathFactory.newInstance().newXPath();
							transactionID = config_xpath4.evaluate("xml/transaction_id", is_transaction_id);

							dialogResponse.setName(name);
							dialogResponse.setTransactionNumber(transactionID);
							dialogResponse.setTransactionDate(registerDate);
							dialogResponse.setPhoto(photo);
						}
						else
						{
							InputSource is_err_code = new InputSource(new StringReader(result));
							XPath config_xpath_err_code = XPathFactory.newInstance().newXPath();
							String err_code = config_xpath_err_code.evaluate("xml/err_code", is_err_code);

							err_code = read_e_KYC_Error_Code(err_code);

							InputSource is_message = new InputSource(new StringReader(result));
							XPath config_xpath5 = XPathFactory.newInstance().newXPath();
							String message_temp = config_xpath5.evaluate("xml/message", is_message);

							InputSource is_error_pic = new InputSource(new StringReader(result));
							XPath config_xpath6 = XPathFactory.newInstance().newXPath();
							String error_pic = config_xpath6.evaluate("xml/error_pic", is_error_pic);

							String failMessage;
							// The message may hold escaped or raw XML; in that case the Base64 Rar
							// inside it is decoded and the AuthRes err attribute replaces the
							// text, e.g. err="300" becomes read_Auth_Xml(300).
							if (message_temp.startsWith("<") || message_temp.startsWith("&lt")) // Message holds a KycRes XML whose Base64 Rar carries the AuthRes
							{

								String msg =new String(message_temp);

								is_message = new InputSource(new StringReader(msg));
								String rar = XPathFactory.newInstance().newXPath().evaluate("KycRes/Rar", is_message);
								byte[] decData = Base64.decode(rar, 0);
								msg = new String(decData);

								is_message = new InputSource(new StringReader(msg));
								rar = XPathFactory.newInstance().newXPath().evaluate("AuthRes/@err", is_message);

								// A non-numeric or empty err attribute throws
								// NumberFormatException here and ends in the generic parse-failure
								// dialog from the catch.
								message_temp = read_Auth_Xml(Integer.parseInt(rar));

								failMessage = message_temp+"\n\n"+err_code;
							}
							else
							{
								failMessage = message_temp+"\n\n"+err_code;
							}

							// "N" with the mapped error code is what the trace record reports for
							// a failed authentication.
							authStatusForTrace = "N";
							authCodeForTrace = err_code;

							dialogResponse.setName(failMessage);
							dialogResponse.setTransactionNumber(err_code);
							dialogResponse.setPhoto(error_pic);

							HideScanControls();
							ShowControls();
						}

						// Only the date part (before the first space) is shown; index 1 is read
						// later as the time, so a register date with no space fails with
						// ArrayIndexOutOfBoundsException, which the catch below reports as a parse
						// problem.
						final String[] transactionDateArray = registerDate.split(" ", 2);
						String date = transactionDateArray[0];

						dialogResponse.setTransactionDate(date);

						if(auth_status.equalsIgnoreCase("success"))
						{
							// More than one PPO with more than one map entry asks whether to
							// continue; with one entry left this is the last PPO and the summary
							// shows at once.
							if(Global.PPOValue>1){
								if(Global.map.size()>1){
									//show dialog to fill next ppo

									AlertDialog.Builder alertDialog=new AlertDialog.Builder(MainSuperActivity.this);
									alertDialog.setMessage(getResources().getString(R.string.remaning_ppo));

									alertDialog.setTitle(getResources().getString(R.string.do_u_want_to_proceed));
									alertDialog.setIcon(R.drawable.info);

									alertDialog.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int whichButton) {

											// Removes the PPO just certified from Global.map, so
											// the next CommonActivity run offers only the
											// remaining PPOs.
											Iterator<Map.Entry<String, List<NameValuePair>>> iter = Global.map.entrySet().iterator();
											while (iter.hasNext()) {
												Map.Entry<String, List<NameValuePair>> entry = iter.next();
												if(entry.getKey().equals(ppo_selected)){
													iter.remove();
												}
											}

											// Entries are numbered from one, e.g. two earlier
											// entries make this one "3)".
											int temp = Global.PPO_WITH_PRAMAANID_TID.size()+1;
											Global.PPO_WITH_PRAMAANID_TID.add("\n"+temp+") "+getResources().getString(R.string.pramaan_id)+" "+transactionID+" "+getResources().getString(R.string.for_ppo)+" "+ppo_selected+" "+getResources().getString(R.string.time)+" "+transactionDateArray[1]);
											for(int i = 0 ; i < Global.PPO_WITH_PRAMAANID_TID.size();i++){
												// multiIds is never reset here, so each loop appends
												// the whole list again onto any earlier text.
												multiIds = multiIds+Global.PPO_WITH_PRAMAANID_TID.get(i).toString();
											}
											Intent i=new Intent(MainSuperActivity.this, CommonActivity.class);
											startActivity(i);
											MainSuperActivity.this.finish();
										}
									});

									alertDialog.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int whichButton) {

											int temp = Global.PPO_WITH_PRAMAANID_TID.size()+1;
											Global.PPO_WITH_PRAMAANID_TID.add("\n"+temp+") "+getResources().getString(R.string.pramaan_id)+" "+transactionID+" "+getResources().getString(R.string.for_ppo)+" "+ppo_selected+" "+getResources().getString(R.string.time)+" "+transactionDateArray[1]);
											for(int i = 0 ; i < Global.PPO_WITH_PRAMAANID_TID.size();i++){
												multiIds = multiIds+Global.PPO_WITH_PRAMAANID_TID.get(i).toString();
											}
											// The list is cleared only once the summary is shown,
											// so it carries entries across several PPOs until the
											// user stops or none remain.
											Global.PPO_WITH_PRAMAANID_TID.clear();
											dialogResponse.setTransactionNumber(multiIds);
											dialogResponse.show();
											dialogResponse.setCancelable(false);

										}
									});
									alertDialog.setCancelable(false);
									AlertDialog alert=alertDialog.create();
									alert.show();
								}else{
									//show dialog to complete process and show all previous ppo with their PRAMAAN ID in dialog

									Global.PPO_WITH_PRAMAANID_TID.add("\n "+getResources().getString(R.string.pramaan_id)+" "+transactionID+" "+getResources().getString(R.string.for_ppo)+" "+ppo_selected+" "+getResources().getString(R.string.time)+" "+transactionDateArray[1]);
									for(int i = 0 ; i < Global.PPO_WITH_PRAMAANID_TID.size();i++){
										multiIds = multiIds+Global.PPO_WITH_PRAMAANID_TID.get(i).toString();
									}
									Global.PPO_WITH_PRAMAANID_TID.clear();
									dialogResponse.setTransactionNumber(multiIds);
									dialogResponse.show();
									dialogResponse.setCancelable(false);
								}

							}else if(Global.PPOValue==0 || Global.PPOValue==1){
								//show dialog to complete process with only one ppo
								Global.PPO_WITH_PRAMAANID_TID.add("\n "+getResources().getString(R.string.pramaan_id)+" "+transactionID+" "+getResources().getString(R.string.for_ppo)+" "+ppo_selected+" "+getResources().getString(R.string.time)+" "+transactionDateArray[1]);
								for(int i = 0 ; i < Global.PPO_WITH_PRAMAANID_TID.size();i++){
									multiIds = multiIds+Global.PPO_WITH_PRAMAANID_TID.get(i).toString();
								}
								Global.PPO_WITH_PRAMAANID_TID.clear();
								dialogResponse.setTransactionNumber(multiIds);
								dialogResponse.show();
								dialogResponse.setCancelable(false);
							}
						}
						else if(auth_status.equalsIgnoreCase("fail"))
						{
							dialogResponse.show();
							dialogResponse.setCancelable(false);
						}
						else
						{
							CommonMethods.showErrorDialog(getResources().getString(R.string.something_went_wrong),
									getResources().getString(R.string.problem_in_parsing_server_2));
						}

						// The trace is sent after every parsed response, success or failure, using
						// the status and code set above.
						new AsyncLogTrace().execute();
					}
					catch (Exception err)
					{
						//For language in Hindi
						if (Global.HINDI_LANGUAGE == true)
						{
							Locale locale = new Locale("hi");
							Locale.setDefault(locale);
							Configuration config = new Configuration();
							config.locale = locale;
							getBaseContext()
							.getResources()
							.updateConfiguration(
									config,
									getBaseContext().getResources()
									.getDisplayMetrics());
						}

						String title = "", message = "";

						// A result of exactly "ERROR" has already been handled above, so in
						// practice this branch shows the parse-problem text.
						if (result.equalsIgnoreCase("ERROR"))
						{
							title = getResources().getString(R.string.warning);
							message = getResources().getString(R.string.pensioner_failed_check_network);
						}
						else
						{
							title = getResources().getString(R.string.something_went_wrong);
							message = getResources().getString(R.string.pensioner_failed_parse_problem);
						}
						CommonMethods.showErrorDialog(title, message);
						HideScanControls();
						ShowControls();
					}
				}
			}
		}

		@Override
		protected void onProgressUpdate(Void... values) {
		}

		@Override
		protected void onPreExecute() {
			dialogWaitForAuth.show();
		}
	}

	/**
	 * Posts one trace record of device, timing and auth outcome; it reports only transport errors
	 * and ignores a normal reply.
	 */
	private class AsyncLogTrace extends AsyncTask<String, Void, String>{
		@SuppressWarnings("resource")
		@Override
		protected String doInBackground(String... arg0) {
			CommonMethods.SetApplicationContext(MainSuperActivity.this);

			CommonMethods.checkAvailableConnection();

			d2 = new Date();
			// d1 must be set before the auth task starts; if it is null this throws inside
			// doInBackground.
			long differInMilliSeconds = d2.getTime() - d1.getTime();
			// Converting milliseconds to milliseconds leaves the value unchanged; the division
			// below gives whole seconds, e.g. 2750 ms becomes 2.
			long timeDiff = TimeUnit.MILLISECONDS.convert(differInMilliSeconds, TimeUnit.MILLISECONDS);

			timeDiff = timeDiff/1000; // Convert to seconds

			// Joins make, model and DC into one bio_id, e.g. "M$X$ABC" once hyphens are stripped
			// from DC.
			String FEATURE_SEPARATOR = "$";

			// Values are concatenated without escaping, so any containing '<' or '&' would make
			// the XML malformed.
			String logTraceXML = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>" +
					"<xml>" +
					"<device_id>"+Global.deviceid+"</device_id>" +
					"<hash_key>"+Global.hash+"</hash_key>" +
					"<device_type>" + "A" + "</device_type>"+
					"<device_mac>" + Global.imei +"</device_mac>"+
					"<bio_id>" + Global.deviceMake + FEATURE_SEPARATOR + Global.deviceModel + FEATURE_SEPARATOR + Global.DC.replaceAll("-", "") + "</bio_id>" +
					"<bio_type>"+Global.bioType+"</bio_type>" +
					"<response_time>"+String.valueOf(timeDiff)+"</response_time>" +
					"<auth_status>"+authStatusForTrace+"</auth_status>" +
					"<auth_code>"+authCodeForTrace+"</auth_code>" +
					"<auth_date>"+new Timestamp(d2.getTime())+"</auth_date>" +
					"<client_version>"+String.valueOf(Global.version)+"</client_version>" +
					"<device_ip>"+Global.ipAddress+"</device_ip>" +
					"<network_type>"+Global.connectionType+"</network_type>" +
					"<gps_lat>"+Global.latitude+"</gps_lat>" +
					"<gps_long>"+Global.longitude+"</gps_long>" +
					"</xml>";

			return CommonMethods.HttpPostLifeCerticiate(Global.serverurl, Global.log_trace_end_point, logTraceXML);
		}

		@Override
		protected void onPostExecute(String result) {
			if (result.equalsIgnoreCase("Connection refused"))
			{
				CommonMethods.showErrorDialog(getResources().getString(R.string.failed_to_log_trace),
						getApplicationContext()
						.getString(R.string.unable_to_connect_remote_server));
			}
			else if (result.equalsIgnoreCase("ERROR"))
			{
				CommonMethods.showErrorDialog(getResources().getString(R.string.trouble_in_comm),
						getResources().getString(R.string.please_check_network));
			}
			else
			{
				if (result.startsWith("Exception"))
				{
					CommonMethods.showErrorDialog(getResources().getString(R.string.failed_to_log_trace),
							result);
				}
			}
		}

		@Override
		protected void onProgressUpdate(Void... values) {
		}
	}

	//----For asynch task----------------



//End of Main super class

}
