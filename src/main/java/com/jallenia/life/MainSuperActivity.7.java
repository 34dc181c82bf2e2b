package com.jallenia.life;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathFactory;
import org.xml.sax.InputSource;

public class MainSuperActivity extends Activity {

    private String authXML;

    String authStatusForTrace = "";
    String authCodeForTrace = "";

    private boolean checkValue = false;
  
ShowDialogWaitForAuth dialogWaitForAuth;


/**
 * Sends the registration XML held in authXML, then stores the returned device id and hash locally.
 */
private class AsyncCheckForOp extends AsyncTask<String, Void, String> {

	protected void onPreExecute() {
		dialogWaitForAuth.show();
	}

	protected String doInBackground(String... params) {
		CommonMethods.SetApplicationContext(MainSuperActivity.this);

		String retString = CommonMethods.HttpPostLifeCerticiate(
				Global.serverurl,
				Global.device_activation_client_registration_end_point,
				authXML);

		return retString;
	}

	protected void onProgressUpdate(Void... a) {

	}

	/**
	 * Handles the registration response: stores the device credentials and
	 * restarts at the splash screen on success, otherwise reports the error.
	 */
	protected void onPostExecute(String result) {
		dialogWaitForAuth.cancel();
		// The result strings "Connection refused", "ERROR" and a leading "Exception" are checked
		// in this order before the response is treated as XML.
		if (result.equalsIgnoreCase("Connection refused")) {
			CommonMethods.showErrorDialog(
					getResources().getString(
							R.string.failed_to_authentication),
					getApplicationContext().getString(
							R.string.unable_to_connect_remote_server));
		} else {
			if (result.equals("ERROR")) {
				CommonMethods.showErrorDialog(
						getResources().getString(R.string.warning),
						getResources().getString(
								R.string.device_registration_failed_check_network));
			} else {
				if (result.startsWith("Exception")) {
					CommonMethods.showErrorDialog(
							getResources().getString(
									R.string.failed_to_authentication),
							result);
				} else {
					CommonMethods.authroizationDialog(result);
					try {
						final InputSource authSource = new InputSource(
								new StringReader(result));
						XPath xpathAuth = XPathFactory.newInstance()
								.newXPath();
						String xpathAuthStatus = "xml/auth_status";
						// Each XPath evaluation gets its own InputSource over a fresh
						// StringReader, because evaluating consumes the reader and a reused source
						// would yield nothing for the later queries.
						String authStatus = ((String) xpathAuth.evaluate(
								xpathAuthStatus, authSource));
						// The Hindi locale is applied before any string resource is read below, so
						// the toast and dialog texts come out in Hindi when that language is
						// selected.
						if (Global.HINDI_LANGUAGE) {
							String languageToLoad = "hi";
							Locale locale = new Locale(languageToLoad);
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
						// Any auth_status other than "success", including an empty one when the
						// element is absent, takes the error branch.
						if (authStatus.equalsIgnoreCase("success")) {
							Toast.makeText(
									MainSuperActivity.this,
									getResources()
											.getString(
													(R.string.device_registration_sucess)),
									Toast.LENGTH_LONG).show();
							authStatusForTrace = "Y";
							authCodeForTrace = "1";

							final InputSource authSource1 = new InputSource(
									new StringReader(result));
							XPath xpathAuth1 = XPathFactory.newInstance()
									.newXPath();
							String xpathAuthDeviceId = "xml/device_id";
							Global.deviceid = ((String) xpathAuth1.evaluate(
									xpathAuthDeviceId, authSource1));

							final InputSource authSource2 = new InputSource(
									new StringReader(result));
							XPath xpathAuth2 = XPathFactory.newInstance()
									.newXPath();
							String xpathdeviceHash = "xml/hash_key";
							Global.hash = ((String) xpathAuth2.evaluate(
									xpathdeviceHash, authSource2));

							BufferedWriter output = null;
							try {
								File authFile = new File(
										getApplicationContext().getFilesDir(),
										"hash.txt");
								output = new BufferedWriter(new FileWriter(
										authFile));
								output.write(Global.hash);
							} catch (IOException e) {

							} finally {
								if (output != null) {
									try {
										output.close();
									} catch (Exception e) {
									}

								}
							}
							output = null;

							try {
								File authFile = new File(
										getApplicationContext().getFilesDir(),
										"deviceid.txt");
								output = new BufferedWriter(new FileWriter(
										authFile));
								// Stored as deviceType and deviceid joined by '$', for example
								// "A$123" for type "A" and id "123".
								output.write(Global.deviceType + "$"
										+ Global.deviceid);
							} catch (IOException e) {

							} finally {
								if (output != null) {
									try {
										output.close();
									} catch (Exception e) {
									}

								}
							}
							output = null;
							BufferedReader read = null;
							try {
								File authFile = new File(
										getApplicationContext().getFilesDir(),
										"device_detail.xml");
								// An existing device_detail.xml keeps its earlier content, and a
								// new device_list entry is appended after it; otherwise the file
								// starts with this one entry.
								if (authFile.exists()) {
									read = new BufferedReader(new FileReader(
											new File(
													getApplicationContext()
															.getFilesDir(),
													"device_detail.xml")));
									StringBuilder result1 = new StringBuilder(
											"");
									int i;
									StringBuffer stackBuffer = new StringBuffer();
									while ((i = read.read()) != -1) {

										// Reading stops with an exception once 2000 characters are
										// buffered; that exception is not an IOException, so it
										// falls through to the outer catch and the registration is
										// reported as a parse problem.
										if (stackBuffer.length() >= 2000) {
											throw new Exception(
													"input too long");
										}
										// Convert integer data to character
										char character = (char) i;
										stackBuffer.append(character);
									}
									String xmlData = stackBuffer.toString();
									output = new BufferedWriter(
											new FileWriter(
													new File(
															getApplicationContext()
																	.getFilesDir(),
															"device_detail.xml")));
									output.write(xmlData
											+ "<device_list><deviceMake>"
											+ Global.deviceMake.trim()
													.toString()
											+ "</deviceMake><deviceModel>"
											+ Global.deviceModel.trim()
													.toString()
											+ "</deviceModel><deviceVendor>"
											+ Global.deviceVendor.trim()
													.toString()
											+ "</deviceVendor><dc>"
											+ Global.DC.replaceAll("-", "")
											+ "</dc><devicehash>"
											+ Global.hash
											+ "</devicehash><devicetype>"
											+ Global.deviceType.trim()
													.toString()
											+ "</devicetype><deviceid>"
											+ Global.deviceid + "</deviceid>"
											+ "</device_list>");
								} else {
									output = new BufferedWriter(
											new FileWriter(
													new File(
															getApplicationContext()
																	.getFilesDir(),
															"device_detail.xml")));
									output.write("<device_list><deviceMake>"
											+ Global.deviceMake.trim()
													.toString()
											+ "</deviceMake><deviceModel>"
											+ Global.deviceModel.trim()
													.toString()
											+ "</deviceModel><deviceVendor>"
											+ Global.deviceVendor.trim()
													.toString()
											+ "</deviceVendor><dc>"
											+ Global.DC.replaceAll("-", "")
											+ "</dc><devicehash>"
											+ Global.hash
											+ "</devicehash><devicetype>"
											+ Global.deviceType.trim()
													.toString()
											+ "</devicetype><deviceid>"
											+ Global.deviceid + "</deviceid>"
											+ "</device_list>");

								}
							} catch (IOException e) {

							} finally {
								if (output != null) {
									try {
										output.close();
									} catch (Exception e) {
									}

								}
								if (read != null) {
									try {
										read.close();
									} catch (Exception e) {
									}

								}
							}

							// On success the task is cleared and SplashActivity is started as a
							// new root, so the user cannot go back to this screen; finish() then
							// ends this activity.
							Intent intent = new Intent(MainSuperActivity.this,
									SplashActivity.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
							startActivity(intent);
							finish();
						} else {
							String desc = "";
							String errorCode = "";
							InputSource authSource1 = new InputSource(
									new StringReader(result));
							XPath xpathAuth1 = XPathFactory.newInstance()
									.newXPath();
							String xpathAuthErrCode = "xml/err_code";
							errorCode = ((String) xpathAuth1.evaluate(
									xpathAuthErrCode, authSource1));
							authStatusForTrace = "N";
							authCodeForTrace = errorCode;
							InputSource authSource2 = new InputSource(
									new StringReader(result));
							XPath xpathAuth2 = XPathFactory.newInstance()
									.newXPath();
							String xpathAuthMessage = "xml/message";
							desc = desc
									+ ((String) xpathAuth2.evaluate(
											xpathAuthMessage, authSource2))
									+ " - "
									+ read_Auth_Xml(Integer
											.parseInt(errorCode));

							CommonMethods.showErrorDialog(authStatus, desc);
						}
					} catch (Exception e) {
						// The locale is set again here because the exception may have been thrown
						// before the earlier locale switch ran.
						if (Global.HINDI_LANGUAGE) {
							String languageToLoad = "hi";
							Locale locale = new Locale(languageToLoad);
							Locale.setDefault(locale);
							Configuration config = new Configuration();
							config.locale = locale;
							getBaseContext().getResources().updateConfiguration(
									config,
									getBaseContext().getResources().getDisplayMetrics());
						}
						if (!result.equalsIgnoreCase("ERROR")) {
							CommonMethods.showErrorDialog(
									getResources().getString(R.string.something_went_wrong),
									getResources()
											.getString(
													R.string.device_registration_failed_parse_problem));
						} else {
							CommonMethods.showErrorDialog(
									getResources().getString(R.string.warning),
									getResources().getString(
											R.string.device_registration_failed_check_network));
						}
					}
				}
			}
		}
	}
}

/**
 * Downloads all master data sections (category, authority, pension disbursing, agency) in one
 * request.
 */
private class AsyncGetCategoryAll extends AsyncTask<String, Void, String> {

	protected void onPreExecute() {
	}

	protected String doInBackground(String... params) {
		// The request carries the credentials stored at registration; device_type is always sent
		// as "A".
		String requestXml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><xml><device_id>"
				+ Global.deviceid
				+ "</device_id><hash_key>"
				+ Global.hash
				+ "</hash_key><device_type>A</device_type><client_version>"
				+ Global.version + "</client_version></xml>";

		return CommonMethods.HttpPostLifeCerticiate(Global.serverurl,
				"/Jp_fetch/categoryall", requestXml);
	}

	protected void onProgressUpdate(Void... a) {

	}

	/**
	 * Stores the downloaded master data and reloads it, or reports why the
	 * download failed.
	 */
	protected void onPostExecute(String result) {
		if (result.equalsIgnoreCase("Connection refused")) {
			showErrorDialogInMasterData(
					getResources().getString(
							R.string.failed_to_download_master_data),
					getApplicationContext().getString(
							R.string.unable_to_connect_remote_server)
							+ getResources().getString(
									R.string.click_okto_proceed_further));
		} else if (result.equalsIgnoreCase("")) {
			showErrorDialogInMasterData(
					getApplicationContext().getString(
							R.string.unable_to_parse_jp_server_response),
					getApplicationContext().getString(
							R.string.click_okto_proceed_further));
		} else if (result.equalsIgnoreCase("ERROR")) {
			showErrorDialogInMasterData(
					getResources().getString(
							R.string.failed_to_download_master_data),
					getResources().getString(
							R.string.click_okto_proceed_further));
		} else {
			if (result.startsWith("Exception")) {
				CommonMethods.showErrorDialog(
						getResources().getString(
								R.string.failed_to_download_master_data),
						result);
				return;
			}
			if (result.equalsIgnoreCase("ERROR")) {
				new AsyncGetCategoryAll().execute();
				return;
			}
			CommonMethods.authroizationDialog(result);
			// the response must carry every master data section
			if (!xmlWellFormedness(result) && result.contains("category")
					&& result.contains("category_code")
					&& result.contains("category_name")
					&& result.contains("authority")
					&& result.contains("authority_code")
					&& result.contains("authority_name")
					&& result.contains("pension")
					&& result.contains("disbursing_code")
					&& result.contains("disbursing_name")
					&& result.contains("agency")
					&& result.contains("agency_code")
					&& result.contains("agency_name")
					&& result.contains("agency_type")) {
				try {
					// The four lists are replaced one after another, so if one parser throws, the
					// lists set before it keep their new values and the rest keep the old ones.
					Global.listCategory = new ArrayList<String>();
					Global.listCategory = GetCategoryList(result);
					Global.listAuthority = new ArrayList<String>();
					Global.listAuthority = GetAuthorityList(result);
					Global.listDisbursing = new ArrayList<String>();
					Global.listDisbursing = GetDisbursingList(result);
					Global.listAgency = new ArrayList<String>();
					Global.listAgency = GetAgencyList(result);

					FileOutputStream fos = null;
					BufferedWriter output = null;
					try {
						output = new BufferedWriter(new FileWriter(new File(
								getApplicationContext().getFilesDir()
										+ File.separator + "onemaster.txt")));
						// onemaster.txt keeps the raw response so that AgencyExecutionAsyn can
						// rebuild the agency list from it later.
						output.write(result);
						File masterFile = new File(getApplicationContext()
								.getFilesDir()
								+ File.separator
								+ "master.txt");
						fos = new FileOutputStream(masterFile);
						// master.txt records the download day and a marker, for example
						// "2024-03-05$Downloaded".
						fos.write((new SimpleDateFormat("yyyy-MM-dd")
								.format(new Date()) + "$Downloaded")
								.getBytes());
						// Clearing this flag and reloading happen only after both files were
						// written; a write failure shows the error dialog instead.
						Global.DLC_CREATED = false;
						dialogWaitForAuth.dismiss();
						load_data();
					} catch (Exception e) {
						showErrorDialogInMasterData(
								getApplicationContext().getString(
										R.string.failed_to__write_master_data_file),
								getApplicationContext().getString(
										R.string.click_okto_proceed_further));
					} finally {
						fos.close();
						if (output != null) {
							try {
								output.close();
							} catch (Exception e) {
							}
						}
					}
					// Returning here skips the generic parse error below; an exception thrown by a
					// parser is swallowed and ends in that error.
					return;
				} catch (Exception e) {
				}
			}
			showErrorDialogInMasterData(
					getApplicationContext().getString(
							R.string.unable_to_parse_jp_server_response),
					getApplicationContext().getString(
							R.string.click_okto_proceed_further));
		}
	}
}

/**
 * Rebuilds only the agency list from the master data already stored on disk, without a network
 * call.
 */
private class AgencyExecutionAsyn extends AsyncTask<Void, Void, Void> {
	@Override
	protected Void doInBackground(Void... params) {
		// The list is cleared first, so when onemaster.txt cannot be read it is parsed from an
		// empty string.
		Global.listAgency = new ArrayList<String>();
		File fl = new File(getApplicationContext().getFilesDir()
				+ File.separator + "onemaster.txt");
		StringBuilder text = new StringBuilder();
		BufferedReader br = null;
		try {
			br = new BufferedReader(new FileReader(fl));
			String line;
			while ((line = br.readLine()) != null) {
				text.append(line);
				text.append('\n');
			}
			br.close();
		} catch (IOException e) {
		}
		String result = text.toString();
		Global.listAgency = GetAgencyList(result);
		// These flags are set even if the file read failed, marking the agency load as finished.
		Global.PAGNCYLIST_STATUS = "Y";
		checkValue = true;
		    dialogWaitForAuth.cancel();
		    dialogWaitForAuth.dismiss();
		return null;
	}
}
}
