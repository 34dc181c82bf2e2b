/*
 * Drives biometric capture through external RD service apps. On create it asks a fingerprint
 * service for device info (request code 1), and falls back to an iris service. onActivityResult
 * copies the returned status and DeviceInfo attributes into Global fields. Pressing scan validates
 * the form and opens a confirmation dialog. That dialog either starts a capture (request code 2)
 * with PID options XML, or, for authType "R", re-requests device info so the device can be checked
 * against the one seen at start or against a registered list file. A successful capture's Skey,
 * Hmac, Data and ci go to frameXML, which builds and submits the authentication XML. The
 * devicetype field, set by whichever info intent resolved, chooses both the capture action and the
 * Opts attributes.
 */
package com.jallenia.life;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;

import com.sec.biometric.license.SecBiometricLicenseManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class CommonActivity extends MainSuperActivity {
	boolean deviceInit = false;
	/**
	 * Set true when frameXML starts building the authentication XML; the scan button resets it to
	 * false before a new confirmation.
	 */
	boolean captureStatus = false;

	/**
	 * Counts confirmations for authType "R". The first dialog warns about missing PPO or bank
	 * details, and later ones ask to scan.
	 */
	int messageFlag = 0;
	private Intent intentInfo;
	private Intent intentCapture;
	/**
	 * Passed as fCount in the PID options; nothing here changes it from 1.
	 */
	private static int capture_finger = 1;
	PackageManager packageManager;
	public String DeviceInfoXml = "";
	/**
	 * Written as the format attribute of the Opts element.
	 */
	private String pidFormat = "0";
	/**
	 * Base64 SHA-256 value computed by mywadh(), written as the wadh attribute. It stays empty
	 * until that method runs, so captures for authType "O" carry an empty wadh.
	 */
	private String mywadh ="";
	private String deviceMake="";
	private String serialNumber ="";
	private String deviceModel="";
	/**
	 * "F" after the fingerprint info intent started, "I" after the iris one started, "" when
	 * neither resolved. captureFinger starts nothing for any other value.
	 */
	private String devicetype = "";
	/**
	 * Last PID_DATA string returned by a capture, kept static so it outlives this activity
	 * instance.
	 */
	public static String pidDataXML ="";
	
	
	// Device Verification
	private boolean CheckDeviceSameOrNot()
    {
       
        // Looks for the connected device in device_detail.xml under the app files directory.
        // Inside each device_list, the text of the child nodes at positions 0 to 3 is joined into
        // a key. When that key equals Global.connectedDevice, positions 4, 5 and 6 fill
        // Global.hash, deviceType and deviceid, and the method returns true. Any read or parse
        // failure leaves false.
        BufferedReader bufferedReader = null;
        FileReader freader = null;
        
            try { 
	        	
	        	 freader = new FileReader(new File(getApplicationContext().getFilesDir()+File.separator+"device_detail.xml")); 
	             bufferedReader = new BufferedReader(freader);
	         		
	         		StringBuffer buffer=new StringBuffer();
		            int read;
		            // Caps the file at 10000 characters; a longer file throws, is caught below,
		            // and counts as no match.
		            int max = 10000;
		            // read the registered device list from the file
		                while ((read = bufferedReader.read()) != -1) 
		                {
		                    char c = (char) read;
		                   
		                    if ( buffer.length( ) >= max )
		                  	  throw new Exception( "input too long" );

		                    buffer.append( c );
		                  
		                }
			            
				     
				       DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
						// Each parser attribute is set in its own try, so one the parser rejects
						// does not stop the ones after it from being applied.
						try {
							// Disable external entities and doctypes where the parser supports it
							try {
								dbf.setAttribute("http://xml.org/sax/features/external-general-entities", false);
							} catch 	(Throwable ex) {

							}
							try {
								dbf.setAttribute("http://xml.org/sax/features/external-parameter-entities", false);
							} catch 	(Throwable ex) {

							}
							try {
								dbf.setAttribute("http://apache.org/xml/features/disallow-doctype-decl", true);
							} catch 	(Throwable ex) {

							}
							try {
								dbf.setAttribute(XMLConstants.FEATURE_SECURE_PROCESSING, true);
							} catch 	(Throwable ex) {

							}
							try {
								dbf.setAttribute("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
							} catch 	(Throwable ex) {

							}
						} catch (Exception ex) {

						}

				       DocumentBuilder db = dbf.newDocumentBuilder();
				       
		
				       // Wrapping the text in a list element gives the document a single root, so
				       // a file with several sibling device_list entries still parses.
				       Document doc = db.parse(new InputSource(new StringReader("<list>"+buffer.toString()+"</list>")));
					   NodeList nlist = doc.getDocumentElement().getElementsByTagName("device_list");
					   
					   for (int i1 = 0; i1 < nlist.getLength(); i1++) 
				        { 
				        	 Node node = nlist.item(i1);
				        	
				        	 NodeList nlist1 = node.getChildNodes();
				        	String device_xml = "";
				        	 					        							 					        			
					    	// i2 counts every child node, text nodes included, so the file's
					    	// children must sit at exactly these positions for the key and details
					    	// to line up.
					    	for (int i2 = 0; i2 < nlist1.getLength(); i2++) 
					        { 	
					    		
					        	 Node node1 = nlist1.item(i2);
					        	 if(node1 != null)
					             {
					        		 NodeList childNodeList1 = node1.getChildNodes();
					        		 
					        		 for (int i3 = 0; i3 < childNodeList1.getLength(); i3++) 
								        { 
										    
								        	 Node node_ = childNodeList1.item(i3);
								        	 
								        	 // the first four children build the device key, the rest hold its details
								        	 if(i2<=3)
								        	 {	
								        		 if (node_ != null) 	   									        	
								        		 {
								        			 device_xml=device_xml+node_.getNodeValue();
								        			
								        		 }
													
								        	 }else
								        	 {
										        	
												// A mismatch past position 3 clears the key and
												// IsSame, so a wrong entry never leaks into the next
												// one. With a matching key, positions 4 to 6 are
												// read, and the return at 6 skips the remaining
												// entries.
												if(device_xml.trim().equalsIgnoreCase(Global.connectedDevice.trim()))
								        		{
													if(i2 == 4)
													{
														Global.hash=node_.getNodeValue();
													}
													else if(i2 == 5)
													{
														Global.deviceType=node_.getNodeValue();
													}
													else if(i2 == 6)
													{
														Global.deviceid=node_.getNodeValue();
														Global.IsSame=true;
														return true;
													}
								        		}else
								        		{
								        			device_xml="";
								        			Global.IsSame=false;
								        			
								        		}
								        	 }
								        	  	
					        	 
								        }
					             }
					    			
					        
					        }	
					    	// Holds the key built for the last entry processed, or an empty string
					    	// after a mismatch.
					    	Global.device_xml=device_xml;
				        	
				        }        
	         	
            	
	         	}catch (Exception e) {
	         		Global.IsSame=false;
	         		
	     		}finally {
					if (freader != null)
						try {
							freader.close();
						} catch (Exception ex) {
						}
					if (bufferedReader != null)
						try {
							bufferedReader.close();
						} catch (Exception ex) {
						}
				}
	         	
        // If the file holds no device_list entries, nothing is assigned and whatever Global.IsSame
        // already held is returned.
        return Global.IsSame;
        
    }
	
	
	/**
	 * Builds the confirmation text and actions. For "O" it asks to scan eye or finger depending on
	 * devicetype. For "R" the first call shows the missing-data warning plus the proceed text, and
	 * later calls ask to scan. Trace: messageFlag goes 0→1, which is not >1, so the warning shows;
	 * the next call goes 1→2, which is >1, so the scan question shows and the flag becomes 3.
	 */
	private void GetConformation()
	{
		String msg = "";
		if(Global.authType.equalsIgnoreCase("O"))
		{
			if(devicetype.equalsIgnoreCase("I")){
				msg = getResources().getString(R.string.do_you_want_scan_eye);
			}else{
				msg = getResources().getString(R.string.do_you_want_scan_fingure);
			}
			
		}else if(Global.authType.equalsIgnoreCase("R"))
		{
			
			// If both PPO and agency are present, msg holds only the proceed text.
			if(ppo.trim().equals(""))
			{
				msg = getResources().getString(R.string.ppo_not_present) ;
				
			}
			if(selectedAgencyCode.trim().equalsIgnoreCase(""))
			{
				msg+= getResources().getString(R.string.bank_deatils_not_present)  ;
			}
			msg+= getResources().getString(R.string.proceed);
			this.messageFlag++;
			 if(messageFlag > 1){
				 if(devicetype.equalsIgnoreCase("I")){
						msg = getResources().getString(R.string.do_you_want_scan_eye);
					}else{
						msg = getResources().getString(R.string.do_you_want_scan_fingure);
					}
			 	this.messageFlag++;
			 }
		}

		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setMessage(msg);
		alertDialog.setTitle(devicetype.equalsIgnoreCase("I")? 
				R.string.eye_scan : R.string.fingure_scan);
		alertDialog.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,
					int which) {
				SetTextonuiThread(getResources().getString(R.string.biometric_scanner_is_ready));
				
				// For "O" the device was already checked at start, so capture begins straight away
				// with the current wadh.
				if(Global.authType.equalsIgnoreCase("O"))
				{
					captureFinger(generatePidOptXml(capture_finger));
				}else if(Global.authType.equalsIgnoreCase("R"))
				{
					// Marks the next info result as a pre-capture check, so onActivityResult
					// compares devices instead of recording the device string.
					info_call_at_capture = true;
					try {
						intentInfo = new Intent(
								"in.gov.valberio.rdservice.fp.INFO");
						startActivityForResult(intentInfo, 1);
						// Reached only if the fingerprint service resolved, because
						// startActivityForResult throws before this line otherwise.
						devicetype = "F";
					} catch (ActivityNotFoundException e) {
						requestIrisDeviceInfo();
					} 
				}
			}
		});
		alertDialog.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,
					int which) {
			}
		});
		alertDialog.setCancelable(false);
		alertDialog.create().show();
	}
	
	
	/**
	 * Shows an error dialog whose OK restarts LaunchActivity as a fresh task with the back stack
	 * cleared, then finishes this activity; CANCEL only closes the dialog.
	 */
	private void ShowPrompt(String Title , String Message)
	{
		   AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		   alertDialog.setMessage(Message);
		   alertDialog.setTitle(Title);
		   alertDialog.setIcon(R.drawable.erroricon);
		   alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog,
	                        int which) {
	                	Intent ToLaunchActivity=new Intent(CommonActivity.this,LaunchActivity.class);
                		ToLaunchActivity.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                		ToLaunchActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                		ToLaunchActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                		ToLaunchActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                		startActivity(ToLaunchActivity);
                		finish();
	                }
	            });
		   alertDialog.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog,
	                        int which) {
	                }
	            });
		   alertDialog.setCancelable(false);
		   alertDialog.create().show();
		
	}
	
		/**
		 * generatePidOptXml reports failure with a string starting with "ERROR", which is shown
		 * instead of being sent. The capture result comes back to onActivityResult under request
		 * code 2.
		 */
		private void captureFinger(String pidOptionXML) {
		if (pidOptionXML.startsWith("ERROR")) {
			showMessageDialogue(pidOptionXML+" occurred while generating PID Option XML");
		} else {
			if(devicetype.equalsIgnoreCase("F"))
				intentCapture = new Intent("in.gov.valberio.rdservice.fp.CAPTURE");
			else if(devicetype.equalsIgnoreCase("I"))
				intentCapture = new Intent("in.gov.valberio.rdservice.iris.CAPTURE");
			else 
				return;
			intentCapture.putExtra("PID_OPTIONS", pidOptionXML);
			startActivityForResult(intentCapture, 2);
		}
	}
	/**
	 * Shows a green icon with "RDS_ID$MI$DC", hyphens stripped from DC, when a scanner is
	 * attached; otherwise a red icon with the not-found text. Example: RDS_ID "R1", MI "M2" and DC
	 * "ab-cd" display as "R1$M2$abcd".
	 */
	private void displayDeviceInfo() {
	
		String strTxt= "";
		
		if(Global.scannerAttached)
		{
			mDeviceStatus.setImageResource(R.drawable.dgreen);
			strTxt=Global.RDS_ID+"$"+Global.MI+"$"+Global.DC.replace("-", "");
			
		}else
		{
			mDeviceStatus.setImageResource(R.drawable.dred);
			strTxt=getResources().getString(R.string.biometric_not_found);
		}
		txtStatus.setText(strTxt);
	}
	
		/**
		 * Builds a PidOptions element with ver 1.0 and one Opts child whose count and type
		 * attributes depend on devicetype. For "F" that gives fCount set to fpCount and fType "0",
		 * plus format, pidVer "2.0", timeout "5000", env, wadh and posh. On a parser or
		 * transformer failure it returns a string beginning with "ERROR".
		 */
		private String generatePidOptXml(int fpCount) {
		
			String pidOptXml = "";
			
			try {
				DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
				docFactory.setNamespaceAware(true);
				DocumentBuilder docBuilder;
				docBuilder = docFactory.newDocumentBuilder();
				// root elements
				Document doc = docBuilder.newDocument();
				doc.setXmlStandalone(true);
				Element rootElement = doc.createElement("PidOptions");
				doc.appendChild(rootElement);
				// set attribute to rootElement element
				Attr attrVer = doc.createAttribute("ver");
				attrVer.setValue("1.0");
				rootElement.setAttributeNode(attrVer);
				// Opts element
				Element optrootElement = doc.createElement("Opts");
				rootElement.appendChild(optrootElement);
				// set attributes to Opts element
				
				Attr optAttr;
				if(devicetype.equalsIgnoreCase("F")){
					optAttr = doc.createAttribute("fCount");
					optAttr.setValue(String.valueOf(fpCount));
					optrootElement.setAttributeNode(optAttr);
					optAttr = doc.createAttribute("fType");
					optAttr.setValue("0");
					optrootElement.setAttributeNode(optAttr);
				}else if(devicetype.equalsIgnoreCase("I")){
				
					optAttr = doc.createAttribute("iCount");
					optAttr.setValue("1");
					optrootElement.setAttributeNode(optAttr);
					optAttr = doc.createAttribute("iType");
					optAttr.setValue("0");
					optrootElement.setAttributeNode(optAttr);
				}else if(devicetype.equalsIgnoreCase("P")){
					optAttr = doc.createAttribute("pCount");
					optAttr.setValue("0");
					optrootElement.setAttributeNode(optAttr);
					optAttr = doc.createAttribute("pType");
					optAttr.setValue("0");
					optrootElement.setAttributeNode(optAttr);
				}
				optAttr = doc.createAttribute("format");
				optAttr.setValue(this.pidFormat);
				optrootElement.setAttributeNode(optAttr);
				optAttr = doc.createAttribute("pidVer");
				optAttr.setValue("2.0");
				optrootElement.setAttributeNode(optAttr);
				optAttr = doc.createAttribute("timeout");
				optAttr.setValue("5000");
				optrootElement.setAttributeNode(optAttr);
				
				Attr attrotp = doc.createAttribute("otp");
				attrotp.setValue(""); 
				Attr attrenv = doc.createAttribute("env");
				attrenv.setValue(Global.ENVIRONMENT);
				optrootElement.setAttributeNode(attrenv);
				
				Attr attrwadh = doc.createAttribute("wadh");
				attrwadh.setValue(mywadh);
				
				optrootElement.setAttributeNode(attrwadh);
				Attr msncode = doc.createAttribute("posh");
				// posh reads "UNKNOWN" for fingerprint and iris; for other device types it keeps
				// an empty value.
				if (this.devicetype.equalsIgnoreCase("F") || this.devicetype.equalsIgnoreCase("I"))
				{
					
						msncode.setValue("UNKNOWN");
				}
				optrootElement.setAttributeNode(msncode);	
				
				TransformerFactory transformerFactory = TransformerFactory.newInstance();
				Transformer transformer;
				transformer = transformerFactory.newTransformer();
				// Marks the document standalone so the transformer writes no standalone="no"
				// declaration.
				transformer.setOutputProperty(OutputKeys.STANDALONE, "yes");
				DOMSource source = new DOMSource(doc);
				StringWriter writer = new StringWriter();
				StreamResult result = new StreamResult(writer);
				transformer.transform(source, result);
				StringBuffer sb = writer.getBuffer();
				// remove line breaks, unescape angle brackets, drop the XML declaration and trim
				sb = new StringBuffer(sb.toString().replaceAll("\n|\r", ""));
				pidOptXml = sb.toString();
				pidOptXml = pidOptXml.replaceAll("&lt;", "<");
				pidOptXml = pidOptXml.replaceAll("&gt;", ">");
				pidOptXml = pidOptXml.replaceAll("\\<\\?xml(.+?)\\?\\>", "").trim();
			} catch (ParserConfigurationException e) {
				return "ERROR in PID formation";
			} catch (TransformerConfigurationException e) {
			return "ERROR in PID formation";
			} catch (TransformerException e) {
			return "ERROR  in PID formation";
			}
			return pidOptXml;
		}
	/**
	 * Falls back to the iris service's info request. devicetype becomes "I" only if that activity
	 * started; otherwise it becomes "", so no capture can start later.
	 */
	private void requestIrisDeviceInfo() 
	{
		try {

			intentInfo = new Intent("in.gov.valberio.rdservice.iris.INFO");
			startActivityForResult(intentInfo, 1);
			devicetype = "I";
		}catch (ActivityNotFoundException e) 
		{
			
			devicetype = "";
			
		}
	}
	
	/**
	 * Filled from a successful PID_DATA result and read by frameXML.
	 */
	private String Skey,Hmac,Data,Datatype;
	private String dpid,ci,rdsId,rdsVer,deviceCode,manufacturerCode;
	/**
	 * False after onCreate, so the first info result records the device string. GetConformation
	 * sets it true so later info results are compared against that string.
	 */
	private boolean info_call_at_capture = false;
	/**
	 * "RDS_ID$MI$DC" with hyphens removed, taken from the first info result for authType "R".
	 */
	private String device_comparison_string = "";
	
	/**
	 * Posts the text to the UI thread, so callers on any thread can update txtStatus.
	 */
	void SetTextonuiThread(final String txt){
		runOnUiThread(new Runnable() {
			public void run() {
				txtStatus.setText(txt);
			}
		});
	}
	
	
	/**
	 * Returns true only if license activation returned without throwing; onCreate ignores the
	 * result.
	 */
	protected Boolean activateIrisLicense() {
		Boolean InitReturn = false;
		
		try
		{
			// Acquire device license
			
			String IRIS_KEY="IRIS_LICENSE_KEY_PLACEHOLDER";
			SecBiometricLicenseManager secBiometricLicenseManager = SecBiometricLicenseManager.getInstance(this);
			secBiometricLicenseManager.activateLicense(IRIS_KEY, getApplicationContext().getPackageName());
			InitReturn = true;
			
		}
		catch (Exception ex)
		{
			
			InitReturn = false;
			
		}
		
		
		return InitReturn;
	}
	
	/**
	 * The parameters shadow the fields, and the builder call reads this.Skey, this.ci, this.Hmac
	 * and this.Data as set in onActivityResult. The English locale is forced into the default
	 * locale and the base resources before the XML is built.
	 */
	public void frameXML(String Skey,String certificateIdentifier,String Hmac,String Data)
	{
		captureStatus = true;
		// Shown and then dismissed within this same synchronous call on the calling thread.
		dialogWaitForAuth.show();
		
		Locale locale = new Locale("en");
		Locale.setDefault(locale);
	
		Configuration config = new Configuration();
		config.locale = locale;
		
		getBaseContext().getResources().updateConfiguration(config,getBaseContext().getResources().getDisplayMetrics());
		
			// An attached iris scanner overrides devicetype to "I" for the authentication XML.
			if(Global.evbefenAttached)
			{
				devicetype="I";
			}
		
		
		String biometricAuthenticationDataXML = "";		

		// For "O" the builder gets true and an empty agency code; otherwise it gets false and
		// selectedAgencyCode.
		if(Global.authType.equalsIgnoreCase("O"))
		{
			biometricAuthenticationDataXML = GetBiometricAuthenticationXML(devicetype, this.Skey,this.ci,this.Hmac,this.Data,name,email,true, ppo,"",bankAccount,selectedAuthorityCode,selectedCategoryCode,selectedDisbursingCode);
		}
		else
		{
			if(Global.CHECK_IFSC)
			{
				// With IFSC checking on, the account becomes "number$IFSC". Example: "1234" and "
				// ABCD0 " give "1234$ABCD0".
				bankAccount=etAccountNumber.getText().toString()+"$"+editText_IFSC_Code.getText().toString().trim();
			}
			biometricAuthenticationDataXML = GetBiometricAuthenticationXML(devicetype, this.Skey,this.ci,this.Hmac,this.Data,name,email, false, ppo,selectedAgencyCode,bankAccount,selectedAuthorityCode,selectedCategoryCode,selectedDisbursingCode);
			
		}
					
		dialogWaitForAuth.cancel();
		dialogWaitForAuth.dismiss();
		
		StartAuthentictionProcess(biometricAuthenticationDataXML,this.ppo);
		
	}
	/**
	 * Hashes KYC_VERSION followed by devicetype and the fixed flags Y, N, N, N with SHA-256,
	 * stores the Base64 result in this.mywadh and then starts a capture with it. Calling this
	 * method therefore always begins a scan when SHA-256 is available. Example: KYC_VERSION "2.5"
	 * with devicetype "F" hashes "2.5FYNNN".
	 */
	public String mywadh(String env){
		
		String wadh = "";
		MessageDigest md=null;
		try {
			md = MessageDigest.getInstance("SHA-256");
		} catch (NoSuchAlgorithmException e1) {
		}
		String devicetype =this.devicetype;
    	
		String RA=devicetype;
		// Publishes the flags used in the hash through Global so later code can send the same
		// values.
		Global.RA=RA;
		String RC = "Y";
		String LR = "N";
		String DE = "N";
		String PFR = "N";

		Global.RC=RC;
		Global.LR=LR;
		Global.DE=DE;
		Global.PFR=PFR;
		String keyword=Global.KYC_VERSION+RA+RC+LR+DE+PFR;
		// Without SHA-256 it returns an empty string and starts no capture.
		if(md==null)
		{
			return wadh;
		}
		else if(md!=null)
		{
			if (keyword != null) {
				byte[] keywordBytes = null;
				try {
					// UTF-8 is always supported, so the empty catch is not reached in practice.
					keywordBytes = keyword.getBytes("UTF-8");
					md.update(keywordBytes);
				} catch (UnsupportedEncodingException e) {
				}
				// NO_WRAP keeps the value on one line for the wadh attribute.
				wadh = Base64.encodeToString(md.digest(), Base64.NO_WRAP);
				this.mywadh=wadh;
				captureFinger(generatePidOptXml(capture_finger));

			}
			else {
				return wadh;
			}
		}

			return wadh;
		
	}
	
	/**
	 * Handles the results of the RD service info and capture requests
	 * */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
	    try{
			super.onActivityResult(requestCode, resultCode, data);
			if (resultCode == RESULT_OK) {
				
				// Device info result. A NOTREADY status shows the service's info text; otherwise
				// DEVICE_INFO is read and checked. Any null extra, missing element or attribute,
				// or parse failure throws and ends in the catch at the bottom.
				if (requestCode == 1) { 

					
					String info = data
							.getStringExtra("RD_SERVICE_INFO");
					
					
					if(info != null && info.contains("NOTREADY"))
					{
						
						DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
						DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
						Document doc = dBuilder.parse(new InputSource(new StringReader(info)));
						NodeList nList = doc.getElementsByTagName("RDService");
						
						// item(0) is null when RDService is absent, which throws and reaches the
						// catch.
						Node nNode = nList.item(0);
							if (nNode.getNodeType() == Node.ELEMENT_NODE) {
								info = nNode.getAttributes().getNamedItem("info").getNodeValue();
								
							}
							
							
						showMessageDialogue( info+" Please connect biometric device and restart Jeevan Pramaan.");
						
					} else 
					{
					
					DeviceInfoXml = data.getStringExtra("DEVICE_INFO");
					if (DeviceInfoXml != null){
						if(DeviceInfoXml.equals("") || DeviceInfoXml.isEmpty()){
							showMessageDialogue("Error occurred in DeviceInfo DATA XML");
							return;
						}else if(DeviceInfoXml.startsWith("ERROR:-")){
							showMessageDialogue(DeviceInfoXml);
							return;
						}

					}
					DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
					DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
					Document doc = dBuilder.parse(new InputSource(new StringReader(info)));
					NodeList nList = doc.getElementsByTagName("RDService");
					
					String status = "NOTREADY";
					Node nNode = nList.item(0);
						if (nNode.getNodeType() == Node.ELEMENT_NODE) {
							status = nNode.getAttributes().getNamedItem("status").getNodeValue();
						}
					
					if(status!= null)
					{
						if(status.equals("READY"))
						{
							// READY copies the DeviceInfo attributes into Global. XPath returns ""
							// for a missing attribute rather than throwing.
							Global.scannerAttached=true;
							
							mDeviceStatus.setImageResource(R.drawable.dgreen);
							
							Document deviceDoc = dbFactory.newDocumentBuilder().parse(new InputSource(new StringReader(DeviceInfoXml)));
							
							XPath xPath =  XPathFactory.newInstance().newXPath();
							deviceMake = (String) xPath.compile("/DeviceInfo/@dpId").evaluate(deviceDoc, XPathConstants.STRING);
							Global.DPID=deviceMake;
							rdsId = (String) xPath.compile("/DeviceInfo/@rdsId").evaluate(deviceDoc, XPathConstants.STRING);
							Global.RDS_ID=rdsId;
							rdsVer = (String) xPath.compile("/DeviceInfo/@rdsVer").evaluate(deviceDoc, XPathConstants.STRING);
							Global.RDS_VERSION=rdsVer;
							
							deviceCode = (String) xPath.compile("/DeviceInfo/@dc").evaluate(deviceDoc, XPathConstants.STRING);
							Global.DC=deviceCode;
							manufacturerCode = (String) xPath.compile("/DeviceInfo/@mc").evaluate(deviceDoc, XPathConstants.STRING);
							Global.MC=manufacturerCode;
							deviceModel = (String) xPath.compile("/DeviceInfo/@mi").evaluate(deviceDoc, XPathConstants.STRING);
							Global.MI=deviceModel;
							serialNumber = (String) xPath.compile("/DeviceInfo/@srno").evaluate(deviceDoc, XPathConstants.STRING);
							Global.serialNumber=serialNumber;
							
							
							// UDC is the model id followed by the serial number, such as "M2" and
							// "S9" giving "M2S9".
							Global.UDC=deviceModel+serialNumber;
							

							Global.deviceMake=deviceMake;
							Global.deviceModel=deviceModel;
							Global.deviceVendor=deviceMake;
							Global.serialNumber=serialNumber;
							Global.deviceType=deviceMake;
							
							if(Global.authType.equalsIgnoreCase("O"))
							{
								displayDeviceInfo();
							}else if(Global.authType.equalsIgnoreCase("R")){
								// Device Verification
								
								if(!info_call_at_capture){
									// The first info result records the device seen at start, for
									// the comparison made before each capture.
									device_comparison_string=Global.RDS_ID+"$"+Global.MI+"$"+Global.DC.replace("-", "");
								
								}else
								{
									if((Global.RDS_ID+"$"+Global.MI+"$"+Global.DC.replace("-", "")).equalsIgnoreCase(device_comparison_string))
									{
										displayDeviceInfo();	
										// Same device as at start, so mywadh computes wadh and
										// immediately starts the capture.
										mywadh("");
									}else{
										
										// Builds make, model, make again (deviceVendor equals
										// deviceMake) and DC without hyphens. Example: dpId "P",
										// mi "M" and dc "1-2" give "PMP12", the key looked up in
										// the registered list.
										Global.connectedDevice = Global.deviceMake.trim()+Global.deviceModel.trim()+Global.deviceVendor.trim() +Global.DC.replaceAll("-", "").trim();
										
										if(!this.CheckDeviceSameOrNot())
										{
											displayDeviceInfo();
											// Unregistered device: the prompt's OK restarts
											// LaunchActivity, so no capture is started.
											ShowPrompt("Registered Biometric Device Not Found", "Please register this device firstly.");
										} else {
											displayDeviceInfo();
											mywadh("");
										}
								   }							

								}
								
							}
						}
					}else
					{
						Global.scannerAttached=false;
					}
				 // Runs for every successful info result that gets this far, so the status line
				 // always reflects the latest result.
				 displayDeviceInfo();	
			}
				} else if (requestCode == 2) { // PID XML data
					// Capture result. Empty or "ERROR:-" values are reported and stop processing.
					pidDataXML = data.getStringExtra("PID_DATA");
					if (pidDataXML != null){
						if(pidDataXML.equals("") || pidDataXML.isEmpty()){
							showMessageDialogue("Error occurred in PID DATA XML");
							return;
						}
						else if(pidDataXML.startsWith("ERROR:-")){
							showMessageDialogue(pidDataXML);
							return;
						}
						DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
		                DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
		                InputSource is = new InputSource(new StringReader(pidDataXML));
		                Document doc = dBuilder.parse(is);
		                NodeList nNodeList = doc.getElementsByTagName("PidData");
		                if(nNodeList != null){
		                    nNodeList =  doc.getElementsByTagName("Resp");
		                    if(nNodeList!= null){
									Node nNode = nNodeList.item(0);
									NamedNodeMap nameNodeMap=nNode.getAttributes();
									Node nAttribute;
									String errCode = "";
									String errInfo = "";
									// A Resp without errCode is taken as 0. A non-numeric code
									// makes parseInt throw into the catch below.
									nAttribute = nameNodeMap.getNamedItem("errCode");
									if(nAttribute != null)
									errCode = nAttribute.getNodeValue();
									else 
									errCode = "0";
									nAttribute = nameNodeMap.getNamedItem("errInfo");
									if(nAttribute != null)
									errInfo = nAttribute.getNodeValue();
									int ecode = Integer.parseInt(errCode);
									if(ecode>0){
										showMessageDialogue("Capture error :- "+errCode+" , "+errInfo);
										return;
									}
									
								}
		                    }
		                }
		                
		                if (pidDataXML != null) {
		                	DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
			                DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
			                InputSource is = new InputSource(new StringReader(pidDataXML));
			                Document doc = dBuilder.parse(is);
			                XPath xPath =  XPathFactory.newInstance().newXPath();
		                	String fp_errorCode = (String) xPath.compile("/PidData/Resp/@errCode").evaluate(doc, XPathConstants.STRING);
		                	// Only an errCode exactly "0" proceeds; a missing attribute evaluates
		                	// to "" here and goes to the error branch.
		                	if(fp_errorCode.equalsIgnoreCase("0"))
		                	{
			                	dpid = (String) xPath.compile("/PidData/DeviceInfo/@dpId").evaluate(doc, XPathConstants.STRING);
								Global.DPID=dpid;
								rdsId = (String) xPath.compile("/PidData/DeviceInfo/@rdsId").evaluate(doc, XPathConstants.STRING);
								Global.RDS_ID=rdsId;
								rdsVer = (String) xPath.compile("/PidData/DeviceInfo/@rdsVer").evaluate(doc, XPathConstants.STRING);
								Global.RDS_VERSION=rdsVer;
								
								deviceCode = (String) xPath.compile("/PidData/DeviceInfo/@dc").evaluate(doc, XPathConstants.STRING);
								Global.DC=deviceCode;
								manufacturerCode = (String) xPath.compile("/PidData/DeviceInfo/@mc").evaluate(doc, XPathConstants.STRING);
								Global.MC=manufacturerCode.replace(" ", "");
								deviceModel = (String) xPath.compile("/PidData/DeviceInfo/@mi").evaluate(doc, XPathConstants.STRING);
								Global.MI=deviceModel;
								serialNumber = (String) xPath.compile("/PidData/DeviceInfo/@srno").evaluate(doc, XPathConstants.STRING);
								Global.serialNumber=serialNumber;
								
								
								Global.UDC=deviceModel+serialNumber;
								

								// deviceMake still holds the dpId from the last info result; this
								// capture's dpId goes only to dpid and Global.DPID.
								Global.deviceMake=deviceMake;
								Global.deviceModel=deviceModel;
								Global.deviceVendor=deviceMake;
								Global.serialNumber=serialNumber;
								Global.deviceType=deviceMake;
								
								
								ci=(String) xPath.compile("/PidData/Skey/@ci").evaluate(doc, XPathConstants.STRING);
								Global.CI =ci;     
				                Skey=(String) xPath.compile("/PidData/Skey/text()").evaluate(doc, XPathConstants.STRING);
				                Hmac=(String) xPath.compile("/PidData/Hmac/text()").evaluate(doc, XPathConstants.STRING);
				                Data=(String) xPath.compile("/PidData/Data/text()").evaluate(doc, XPathConstants.STRING);
				                Datatype=(String) xPath.compile("/PidData/Data/@type").evaluate(doc, XPathConstants.STRING);
								
				                
								// Passes the extracted session key, certificate id, HMAC and data
								// on to build and submit the authentication request.
								frameXML(Skey,ci,Hmac,Data);
		                	}else {
								 String errInfo  = (String) xPath.compile("/PidData/Resp/@errInfo").evaluate(doc, XPathConstants.STRING);
									showMessageDialogue("Error Info->"+errInfo+" & Error Code-> "+fp_errorCode);
		                	}
		                	}else
		                	{
		                		// Reached when the capture returned no PID_DATA extra.
		                		showMessageDialogue("Scan Failure");
		                	}
				        
				}
			} else if (resultCode == RESULT_CANCELED && requestCode == 2) {
				showMessageDialogue("Scan Failed/Aborted!");
				
				return;
			}
			
	    } catch (Exception e) {
			// The same exception path serves both requests, and the message is chosen by request
			// code.
			if (requestCode == 1) {
				showMessageDialogue("Error while getting device info:-"
						+ e.getMessage());
			} else if (requestCode == 2) {
				showMessageDialogue("Error while capturing:-" + e.getMessage());
			}

		}
		
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Activation runs before the info request so that an iris service is licensed when it is
		// asked.
		activateIrisLicense();
		packageManager = getPackageManager();
		
		if (getIntent().getStringExtra("EMAIL_ID") == null)
			email = "";
		else
			email = getIntent().getStringExtra("EMAIL_ID");
		 email=Global.PENSIONER_EMAIL_ID;

		// Reset so that the first info result records the device string instead of comparing
		// against it.
		info_call_at_capture = false;
	
		try {

			// Tries the fingerprint service first. ActivityNotFoundException means no app handles
			// the action, and the iris service is tried instead.
			intentInfo = new Intent("in.gov.valberio.rdservice.fp.INFO");
			startActivityForResult(intentInfo, 1);
			devicetype = "F";
		} catch (ActivityNotFoundException e) {
			requestIrisDeviceInfo();
			
		}
		
		packageManager = getPackageManager();
		CommonMethods.SetApplicationContext(this);
		
		// Reads the form and, for "R", the PPO and account. With a scanner attached it validates
		// the form and asks for confirmation; without one it shows an error and starts nothing.
		btnScan.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View v) {
				name=etName.getEditableText().toString().trim();
				
				if (Global.authType.equalsIgnoreCase("R")) {
					ppo = etPPO.getEditableText().toString();
					bankAccount = etAccountNumber.getEditableText().toString();
				} 
				if (Global.scannerAttached) {
					mDeviceStatus.setImageResource(R.drawable.dgreen);
					
					if (!ValidateForm())
						return;
				
					deviceInit = false;
					
					if(captureStatus){
						captureStatus = false;
					}
					
					GetConformation();
					
				} else {
					CommonMethods.showErrorDialog(getResources().getString(R.string.something_is_wrong),
							getResources().getString(R.string.biometric_not_found));
				}
				
			}
		});		
	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}


	/**
	 * Shows an information message that cannot be cancelled; OK only closes it.
	 */
	public void showInfoDialog(String message)
	 {
		 		 AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
				 alertDialog.setMessage(message);
				  alertDialog.setTitle(R.string.information);
				  alertDialog.setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {
				                public void onClick(DialogInterface dialog,
				                        int which) {
				            	 }
				            });
		
				  alertDialog.setCancelable(false);
				  	alertDialog.create().show();
		
	 }

		
	/**
	 * Shows a cancelable-off message dialog used for every error and status report here; OK closes
	 * it.
	 */
	public void showMessageDialogue(String msg) {
		new AlertDialog.Builder(this).setCancelable(false)
		.setTitle("Message").setMessage(msg)
		.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();

			}
		}).show();

	}
}
