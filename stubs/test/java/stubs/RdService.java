/*
 * Stand-in for the biometric RD service app (a separate app on a real device, not available
 * here). It answers the app's INFO and CAPTURE intents the way the service does: INFO with
 * RD_SERVICE_INFO and DEVICE_INFO, CAPTURE with PID_DATA built from the request's PID_OPTIONS.
 * The PID block is carried as Base64 in Data, with its SHA-256 hash as Hmac and a random session
 * key as Skey; the server stand-in checks that pairing. Robolectric does not start other apps, so
 * the run or test hands the app's started intent to answer() and delivers the result.
 */
package stubs;

import android.content.Intent;

import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.xml.sax.InputSource;

public class RdService {

    public boolean ready = true;
    /** errCode the next captures answer with; 0 is a good capture. */
    public int captureError = 0;
    public String dpId = "VALBERIO.FP";
    public String rdsId = "VALBERIO.AND.001";
    public String rdsVer = "1.0.4";
    public String dc = "a1b2-c3d4-e5f6";
    public String mi = "FP300";
    public String mc = "MIIC-CERT";
    public String srno = "SN" + new SecureRandom().nextInt(1000000);

    private String deviceInfo() {
        return "<DeviceInfo dpId=\"" + dpId + "\" rdsId=\"" + rdsId + "\" rdsVer=\"" + rdsVer + "\" dc=\"" + dc
                + "\" mi=\"" + mi + "\" mc=\"" + mc + "\" srno=\"" + srno + "\"/>";
    }

    /** The result data for the app's request, or an error text as the service would send it. */
    public Intent answer(Intent request) throws Exception {
        Intent result = new Intent();
        String action = request.getAction();
        if (action.endsWith(".INFO")) {
            result.putExtra("RD_SERVICE_INFO", "<RDService status=\"" + (ready ? "READY" : "NOTREADY")
                    + "\" info=\"" + (ready ? "Biometric device ready" : "Device not connected") + "\"/>");
            result.putExtra("DEVICE_INFO", ready ? deviceInfo() : "");
            return result;
        }
        Element opts = (Element) DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new InputSource(new StringReader(request.getStringExtra("PID_OPTIONS"))))
                .getElementsByTagName("Opts").item(0);
        boolean iris = action.contains(".iris.");
        String count = iris ? "iCount=\"" + opts.getAttribute("iCount") + "\"" : "fCount=\"" + opts.getAttribute("fCount") + "\"";
        if (captureError != 0) {
            result.putExtra("PID_DATA", "<PidData><Resp errCode=\"" + captureError + "\" errInfo=\"Capture timed out\" "
                    + count + "/></PidData>");
            return result;
        }
        String timestamp = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date());
        String pid = "<Pid ts=\"" + timestamp + "\" ver=\"" + opts.getAttribute("pidVer") + "\" wadh=\""
                + opts.getAttribute("wadh") + "\"><Bios><Bio type=\"" + (iris ? "IIR" : "FMR") + "\" posh=\""
                + opts.getAttribute("posh") + "\">" + Base64.getEncoder().encodeToString(srno.getBytes()) + "</Bio></Bios></Pid>";
        // Data carries the PID block unencrypted and Skey the bare session key, while a real RD
        // service sends the PID encrypted under that key and the key encrypted for the server.
        byte[] pidBytes = pid.getBytes(StandardCharsets.UTF_8);
        byte[] skey = new byte[32];
        new SecureRandom().nextBytes(skey);
        String ci = new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis() + 365L * 86400000L));
        result.putExtra("PID_DATA", "<PidData><Resp errCode=\"0\" errInfo=\"Success\" " + count + " qScore=\"80\" nmPoints=\"30\"/>"
                + deviceInfo() + "<Skey ci=\"" + ci + "\">" + Base64.getEncoder().encodeToString(skey) + "</Skey><Hmac>"
                + Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(pidBytes))
                + "</Hmac><Data type=\"X\">" + Base64.getEncoder().encodeToString(pidBytes) + "</Data></PidData>");
        return result;
    }
}
