/*
 * Builds the XML request strings that carry a user's details and an encrypted biometric PID block,
 * both for registration and for alive requests that add pension, bank and marital fields. The PID
 * block arrives in one of three ways. Callers may pass ready-encoded skey, pid_data and hmac text.
 * The helper may build a PID XML itself and encrypt it, with a hash of it, under a fresh session
 * key. Or SecIrisManager encrypts a minimal PID and returns all three values. LoadInitial must set
 * the static encrypter and hashGenerator before any builder that uses them runs.
 */
package com.jallenia.auth;

import android.annotation.SuppressLint;
import android.util.Base64;

import com.jallenia.life.Global;
import com.sec.biometric.iris.SecIrisManager;

import java.io.StringWriter;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Per-object state such as keyLoaded, pidTimestamp and samsungPidTimestamp lives in instance
 * fields, but encrypter, hashGenerator, publicKeyBytes and synchronizedKey are static. A key
 * loaded through one instance is therefore the key every instance encrypts with, and each
 * LoadInitial call replaces the helpers for all of them. An instance built with the no-argument
 * constructor works as soon as any other instance has loaded a key.
 */
@SuppressLint("NewApi")
public class UidaiAuthHelper {
    /**
     * Shared encryption helper built from the loaded public key. The builders read its certificate
     * chain and certificate identifier, and use it to create and wrap session keys. It stays null
     * until getAuthPubKey succeeds once, and a later failed load leaves the previous helper in
     * place.
     */
    static Encrypter encrypter;
    /**
     * Shared hasher, created only by LoadInitial. The InFocus builders call it outside any try
     * block, so calling them before LoadInitial lets the resulting exception escape instead of
     * yielding null.
     */
    static HashGenerator hashGenerator;
    /**
     * Last key bytes passed to getAuthPubKey. They are stored before the Encrypter is built, so
     * this field changes even when that construction throws.
     */
    static byte[] publicKeyBytes;
    String accessLevel = "public";
    String scope = "public";
    String mode = "public";
    /**
     * Outcome of the most recent getAuthPubKey call on this instance; it is false until a key has
     * loaded through this object.
     */
    Boolean keyLoaded = false;
    /**
     * Returned as is by getAUAURL. It starts empty and this class never reassigns it.
     */
    String auaUrl = "";
    Boolean ready = false;

    /**
     * Builds the minimal PID handed to SecIrisManager as a literal string: a Pid root with a ts
     * attribute and an empty Bios element, so only the timestamp varies between calls. The string
     * is encoded with the platform default charset, which is UTF-8 on Android. The timestamp is
     * also kept in samsungPidTimestamp as a side effect.
     */
    private byte[] getPIDXMLSamsung(String name)
    {
        // Locale.US keeps the digits and separators in ASCII whatever the device locale is, so the
        // ts text stays machine-readable.
        SimpleDateFormat dataFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZZ", Locale.US);
        // Fixing the zone at GMT+05:30 makes ts the same whatever zone the device is set to. The
        // pattern adds milliseconds and a zone offset, unlike the second-precision stamps of the
        // getPidXml methods.
        dataFormat.setTimeZone(TimeZone.getTimeZone("GMT+05:30"));
        Date timestamp = new Date();
        final String ts = dataFormat.format(timestamp);
        // Saving ts here lets createAliveXMLForIris_EKYC_SAMSUNG send as pid_ts the same value
        // that sits inside the encrypted PID. That caller must invoke this method before it reads
        // the field.
        samsungPidTimestamp = ts;
        String pidxmlString = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?><ns2:Pid xmlns:ns2=\"http://www.valberio.gov.in/authentication/uid-auth-request/1.0\" ts=\""+ts+"\" ><Bios></Bios></ns2:Pid>";

        return pidxmlString.getBytes();
    }
    /**
     * Second-precision timestamp of the last PID built by this instance. Each getPidXml method and
     * createAliveXMLForIris_EKYC_SAMSUNG overwrite it, and createAliveXMLForInFocus_EKYC sends it
     * as pid_ts right after its own getPidXmlInFocus call.
     */
    String pidTimestamp;
    /**
     * Builds an unencrypted PID XML string with a ts attribute and, depending on the flags, up to
     * two blocks. A Demo block carries the name, and a Bios block holds a single Bio of type FMR
     * whose text is fp_iris verbatim. With demo and fp both false the root has only its two
     * attributes; with both true Demo comes before Bios. Any parser, DOM or transformer exception
     * yields null.
     */
    @SuppressLint("SimpleDateFormat")
    private String getPidXml(String name, boolean fp, boolean demo, String fp_iris) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long timeMils = System.currentTimeMillis();
        Date date = new Date(timeMils);
        Calendar calendar = GregorianCalendar.getInstance();
        calendar.setTime(date);
        // Builds the field value from Calendar parts with manual zero padding. Calendar.MONTH
        // counts from zero, so an index of 0 becomes "1" and then "01". A DAY_OF_MONTH of 7
        // becomes "07", while 12 stays "12" because its length is already 2. Hours come from
        // HOUR_OF_DAY, so they run from 00 to 23. YEAR is used as is, with no padding.
        pidTimestamp = String.valueOf(calendar.get(Calendar.YEAR)) + "-"
                + (String.valueOf((calendar.get(Calendar.MONTH) + 1))
                .length() < 2 ? "0"
                + String.valueOf((calendar.get(Calendar.MONTH) + 1))
                : String.valueOf((calendar.get(Calendar.MONTH) + 1)))
                + "-"
                + (String.valueOf(calendar.get(Calendar.DAY_OF_MONTH))
                .length() < 2 ? "0"
                + String.valueOf(calendar.get(Calendar.DAY_OF_MONTH))
                : String.valueOf(calendar
                .get(Calendar.DAY_OF_MONTH)))
                + "T"
                + (String.valueOf(calendar.get(Calendar.HOUR_OF_DAY))
                .length() < 2 ? "0"
                + String.valueOf(calendar.get(Calendar.HOUR_OF_DAY))
                : String.valueOf(calendar
                .get(Calendar.HOUR_OF_DAY)))
                + ":"
                + (String.valueOf(calendar.get(Calendar.MINUTE))
                .length() < 2 ? "0"
                + String.valueOf(calendar.get(Calendar.MINUTE))
                : String.valueOf(calendar.get(Calendar.MINUTE)))
                + ":"
                + (String.valueOf(calendar.get(Calendar.SECOND))
                .length() < 2 ? "0"
                + String.valueOf(calendar.get(Calendar.SECOND))
                : String.valueOf(calendar.get(Calendar.SECOND)));
        // This local of the same name hides the field for the rest of the method. SimpleDateFormat
        // reads the same Date in the same default zone, so replacing the space with T yields the
        // same text as the field. This local copy is what goes into ts.
        String pidTimestamp = simpleDateFormat.format(date).replace(" ", "T");
        try {
            DocumentBuilderFactory documentFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder documentBuilder = documentFactory.newDocumentBuilder();
            Document document = documentBuilder.newDocument();
            // The Pid root gets exactly two attributes, ts and xmlns, and then the optional
            // children.
            Element rootElement = document.createElement("Pid");
            document.appendChild(rootElement);
            addXmlElementAttribute("ts", pidTimestamp, document, rootElement);
            // A default DocumentBuilderFactory is not namespace aware, so xmlns is added as an
            // ordinary attribute and the serializer writes it out as plain text. The elements
            // themselves carry no namespace in the DOM.
            addXmlElementAttribute("xmlns", "http://www.valberio.gov.in/authentication/uid-auth-request-data/1.0", document, rootElement);
            // The demo flag adds a Demo element with one Pi child holding the caller's name and
            // the fixed mv and ms values. Without the flag the name is not written at all.
            if (demo) {
                Element demoRoot = document.createElement("Demo");
                rootElement.appendChild(demoRoot);
                Element pi = document.createElement("Pi");
                demoRoot.appendChild(pi);
                addXmlElementAttribute("name", name, document, pi);
                addXmlElementAttribute("mv", "100", document, pi);
                addXmlElementAttribute("ms", "E", document, pi);
            }
            // fp_iris becomes the Bio text node exactly as given, and no encoding is applied here.
            // The serializer escapes markup characters in it.
            if (fp) {
                Element fpRoot = document.createElement("Bios");
                rootElement.appendChild(fpRoot);
                Element fpNode = document.createElement("Bio");
                addXmlElementAttribute("type", "FMR", document, fpNode);
                addXmlElementAttribute("posh", "UNKNOWN", document, fpNode);
                fpNode.appendChild(document.createTextNode(fp_iris));
                fpRoot.appendChild(fpNode);
            }
            TransformerFactory transformerFactory = TransformerFactory.newInstance();
            Transformer transformer = transformerFactory.newTransformer();
            DOMSource domSource = new DOMSource(document);
            StringWriter stringWriter = new StringWriter();
            StreamResult streamResult = new StreamResult(stringWriter);
            transformer.transform(domSource, streamResult);
            // Every CR and LF is removed from the serialized text, including any inside text
            // values, so the returned PID is a single line.
            return stringWriter.getBuffer().toString().replaceAll("\n|\r", "");
        } catch (Exception ex) {
            // Any failure from factory setup to serialization collapses into null, and the
            // exception itself is dropped.
            return null;
        }
    }


    /**
     * Same construction as getPidXml, except that the Bio type is IIR. The InFocus builders call
     * it with fp taken from pidMC and demo from pidMS, so pidMC decides whether the biometric is
     * included. For example, pidMC true and pidMS false give a Pid whose only child is Bios,
     * holding one Bio of type IIR with pidBio as its text.
     */
    private String getPidXmlInFocus(String name, boolean fp, boolean demo, String fp_iris) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long timeMils = System.currentTimeMillis();
        Date date = new Date(timeMils);
        Calendar calendar = GregorianCalendar.getInstance();
        calendar.setTime(date);
        // The field is written before the DOM work starts, so it holds this call's stamp even if
        // the build later fails and returns null.
        pidTimestamp = String.valueOf(calendar.get(Calendar.YEAR)) + "-"
                + (String.valueOf((calendar.get(Calendar.MONTH) + 1))
                .length() < 2 ? "0"
                + String.valueOf((calendar.get(Calendar.MONTH) + 1))
                : String.valueOf((calendar.get(Calendar.MONTH) + 1)))
                + "-"
                + (String.valueOf(calendar.get(Calendar.DAY_OF_MONTH))
                .length() < 2 ? "0"
                + String.valueOf(calendar.get(Calendar.DAY_OF_MONTH))
                : String.valueOf(calendar
                .get(Calendar.DAY_OF_MONTH)))
                + "T"
                + (String.valueOf(calendar.get(Calendar.HOUR_OF_DAY))
                .length() < 2 ? "0"
                + String.valueOf(calendar.get(Calendar.HOUR_OF_DAY))
                : String.valueOf(calendar
                .get(Calendar.HOUR_OF_DAY)))
                + ":"
                + (String.valueOf(calendar.get(Calendar.MINUTE))
                .length() < 2 ? "0"
                + String.valueOf(calendar.get(Calendar.MINUTE))
                : String.valueOf(calendar.get(Calendar.MINUTE)))
                + ":"
                + (String.valueOf(calendar.get(Calendar.SECOND))
                .length() < 2 ? "0"
                + String.valueOf(calendar.get(Calendar.SECOND))
                : String.valueOf(calendar.get(Calendar.SECOND)));
        // Local copy used for ts. It equals the field value computed above because both read the
        // same Date in the default zone.
        String pidTimestamp = simpleDateFormat.format(date).replace(" ", "T");
        try {
            DocumentBuilderFactory documentFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder documentBuilder = documentFactory.newDocumentBuilder();
            Document document = documentBuilder.newDocument();
            Element rootElement = document.createElement("Pid");
            document.appendChild(rootElement);
            addXmlElementAttribute("ts", pidTimestamp, document, rootElement);
            addXmlElementAttribute("xmlns", "http://www.valberio.gov.in/authentication/uid-auth-request-data/1.0", document, rootElement);
            if (demo) {
                Element demoRoot = document.createElement("Demo");
                rootElement.appendChild(demoRoot);
                Element pi = document.createElement("Pi");
                demoRoot.appendChild(pi);
                addXmlElementAttribute("name", name, document, pi);
                addXmlElementAttribute("mv", "100", document, pi);
                addXmlElementAttribute("ms", "E", document, pi);
            }
            // Bio type IIR with posh UNKNOWN. The text is the caller's pidBio, passed through as
            // fp_iris.
            if (fp) {
                Element fpRoot = document.createElement("Bios");
                rootElement.appendChild(fpRoot);
                Element fpNode = document.createElement("Bio");
                addXmlElementAttribute("type", "IIR", document, fpNode);
                addXmlElementAttribute("posh", "UNKNOWN", document, fpNode);
                fpNode.appendChild(document.createTextNode(fp_iris));
                fpRoot.appendChild(fpNode);
            }
            TransformerFactory transformerFactory = TransformerFactory.newInstance();
            Transformer transformer = transformerFactory.newTransformer();
            DOMSource domSource = new DOMSource(document);
            StringWriter stringWriter = new StringWriter();
            StreamResult streamResult = new StreamResult(stringWriter);
            transformer.transform(domSource, streamResult);
            // Line breaks are stripped before the caller turns this string into bytes for hashing
            // and encryption, so the hash covers exactly the single-line form.
            return stringWriter.getBuffer().toString().replaceAll("\n|\r", "");
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Produces the same PID as getPidXmlInFocus, also with Bio type IIR, and likewise updates the
     * pidTimestamp field; only the method name differs.
     */
    @SuppressLint("SimpleDateFormat")
    private String getPidXmlIris(String name, boolean fp, boolean demo, String fp_iris) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long timeMils = System.currentTimeMillis();
        Date date = new Date(timeMils);
        Calendar calendar = GregorianCalendar.getInstance();
        calendar.setTime(date);
        // Same zero-padded Calendar stamp as in getPidXml, stored in the shared field.
        pidTimestamp = String.valueOf(calendar.get(Calendar.YEAR)) + "-"
                + (String.valueOf((calendar.get(Calendar.MONTH) + 1))
                .length() < 2 ? "0"
                + String.valueOf((calendar.get(Calendar.MONTH) + 1))
                : String.valueOf((calendar.get(Calendar.MONTH) + 1)))
                + "-"
                + (String.valueOf(calendar.get(Calendar.DAY_OF_MONTH))
                .length() < 2 ? "0"
                + String.valueOf(calendar.get(Calendar.DAY_OF_MONTH))
                : String.valueOf(calendar
                .get(Calendar.DAY_OF_MONTH)))
                + "T"
                + (String.valueOf(calendar.get(Calendar.HOUR_OF_DAY))
                .length() < 2 ? "0"
                + String.valueOf(calendar.get(Calendar.HOUR_OF_DAY))
                : String.valueOf(calendar
                .get(Calendar.HOUR_OF_DAY)))
                + ":"
                + (String.valueOf(calendar.get(Calendar.MINUTE))
                .length() < 2 ? "0"
                + String.valueOf(calendar.get(Calendar.MINUTE))
                : String.valueOf(calendar.get(Calendar.MINUTE)))
                + ":"
                + (String.valueOf(calendar.get(Calendar.SECOND))
                .length() < 2 ? "0"
                + String.valueOf(calendar.get(Calendar.SECOND))
                : String.valueOf(calendar.get(Calendar.SECOND)));
        String pidTimestamp = simpleDateFormat.format(date).replace(" ", "T");
        try {
            DocumentBuilderFactory documentFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder documentBuilder = documentFactory.newDocumentBuilder();
            Document document = documentBuilder.newDocument();
            Element rootElement = document.createElement("Pid");
            document.appendChild(rootElement);
            addXmlElementAttribute("ts", pidTimestamp, document, rootElement);
            addXmlElementAttribute("xmlns", "http://www.valberio.gov.in/authentication/uid-auth-request-data/1.0", document, rootElement);
            if (demo) {
                Element demoRoot = document.createElement("Demo");
                rootElement.appendChild(demoRoot);
                Element pi = document.createElement("Pi");
                demoRoot.appendChild(pi);
                addXmlElementAttribute("name", name, document, pi);
                addXmlElementAttribute("mv", "100", document, pi);
                addXmlElementAttribute("ms", "E", document, pi);
            }
            if (fp) {
                Element fpRoot = document.createElement("Bios");
                rootElement.appendChild(fpRoot);
                Element fpNode = document.createElement("Bio");
                addXmlElementAttribute("type", "IIR", document, fpNode);
                addXmlElementAttribute("posh", "UNKNOWN", document, fpNode);
                fpNode.appendChild(document.createTextNode(fp_iris));
                fpRoot.appendChild(fpNode);
            }
            TransformerFactory transformerFactory = TransformerFactory.newInstance();
            Transformer transformer = transformerFactory.newTransformer();
            DOMSource domSource = new DOMSource(document);
            StringWriter stringWriter = new StringWriter();
            StreamResult streamResult = new StreamResult(stringWriter);
            transformer.transform(domSource, streamResult);
            // As with the other PID builders, failure gives null rather than an exception, and the
            // pidTimestamp field still holds the stamp computed above.
            return stringWriter.getBuffer().toString().replaceAll("\n|\r", "");
        } catch (Exception ex) {
            return null;
        }
    }


    /**
     * Creates the attribute on the owning document and attaches it with setAttributeNode, which
     * replaces any existing attribute of the same name. Calling it twice with ts therefore keeps
     * only the second value. The element must belong to the given document, or the DOM rejects the
     * node.
     */
    private void addXmlElementAttribute(String attributeName, String attributeValue, Document document, Element element) {
        Attr attr = document.createAttribute(attributeName);
        attr.setValue(attributeValue);
        element.setAttributeNode(attr);
    }


    /**
     * Leaves all static state untouched. Builders on this instance that encrypt depend on a key
     * already loaded through some other instance, or on a later LoadInitial call.
     */
    public UidaiAuthHelper()
    {
    }

    /**
     * Loads pubKey into the shared static helpers at construction. A failed key load shows up only
     * in keyLoaded.
     */
    public UidaiAuthHelper(byte[] pubKey)
    {
        LoadInitial(pubKey);
    }



    /**
     * Value holder that ties a raw session key to a random identifier and the time it was created.
     * The InFocus builders create one per request and keep it in the static synchronizedKey field.
     */
    public static class SynchronizedKey {
        byte[] seedSkey;
        String keyIdentifier;
        Date seedCreationDate;

        /**
         * Stores the given references. The key array is not copied, so later changes by the caller
         * show through getSeedSkey.
         */
        public SynchronizedKey(byte[] skey, String keyIdentifier, Date creationDate) {
            this.seedSkey = skey;
            this.keyIdentifier = keyIdentifier;
            this.seedCreationDate = creationDate;
        }

        public String getKeyIdentifier() {
            return keyIdentifier;
        }

        public Date getSeedCreationDate() {
            return seedCreationDate;
        }

        /**
         * Returns the stored array itself. The InFocus builders pass it straight to both
         * public-key and session-key encryption.
         */
        public byte[] getSeedSkey() {
            return seedSkey;
        }

    }

    /**
     * Timestamp written by getPIDXMLSamsung. It is empty until that method runs on this instance
     * and is replaced on each call.
     */
    String samsungPidTimestamp = "";

    /**
     * Registration request for the SecIrisManager path. The manager encrypts the minimal PID
     * against the encrypter's certificate and hands back the encrypted PID, HMAC and session key,
     * and each is Base64 encoded here. text fills both the name element and the argument to
     * getPIDXMLSamsung.
     */
    public String GenerateRegistrationXMLForIrisSAMSUNG(String text, String pidMI, boolean pidMC, boolean pidMS, String pidBio,String macId,String email)
    {
        SecIrisManager irisManager= SecIrisManager.getInstance();
        // The manager is given a one-element chain holding only the certificate from the shared
        // encrypter, so encrypter must be loaded before this call.
        X509Certificate[] certificateChain= new X509Certificate[1];
        certificateChain[0]=encrypter.getCertificateChain();
        // These manager calls and their Base64 encoding sit outside the try, so an exception from
        // them escapes to the caller instead of becoming null.
        byte[] encryptedPid= irisManager.getEncryptedPid(getPIDXMLSamsung(text),0,3,certificateChain);
        String base64Encoded_encrypted_pid_data= Base64.encodeToString(encryptedPid,Base64.DEFAULT);
        String base64Encoded_encrypted_hmac= Base64.encodeToString(irisManager.getEncryptedHMAC(),Base64.DEFAULT);
        String base64Encoded_encrypted_skey= Base64.encodeToString(irisManager.getEncryptedSessionKey(),Base64.DEFAULT);


        try {

            DocumentBuilderFactory documentFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder documentBuilder = documentFactory.newDocumentBuilder();
            Document document = documentBuilder.newDocument();
            // Every request builder uses a root element literally named xml. Its children are flat
            // elements, each holding one text value and no attributes.
            Element rootElement = document.createElement("xml");
            document.appendChild(rootElement);

            Element elemSeqNo = document.createElement("seq_no");
            rootElement.appendChild(elemSeqNo);
            // Global.sequenceNumber is read at build time and sent as seq_no. This method does not
            // change it.
            elemSeqNo.appendChild(document.createTextNode(String.valueOf(Global.sequenceNumber)));

            Element activeCode = document.createElement("active_code");
            rootElement.appendChild(activeCode);
            activeCode.appendChild(document.createTextNode(Global.activeCode));

            Element sessionToken = document.createElement("session_token");
            rootElement.appendChild(sessionToken);
            sessionToken.appendChild(document.createTextNode(Global.sessionToken));

            Element deviceType = document.createElement("device_type");
            rootElement.appendChild(deviceType);
            // device_type A and cpu_id NONE are constant in every registration request built here.
            deviceType.appendChild(document.createTextNode("A"));

            Element elmName = document.createElement("name");
            rootElement.appendChild(elmName);
            elmName.appendChild(document.createTextNode(text));

            Element elmEmail = document.createElement("email");
            rootElement.appendChild(elmEmail);
            elmEmail.appendChild(document.createTextNode(email));

            Element cpu_id = document.createElement("cpu_id");
            rootElement.appendChild(cpu_id);
            cpu_id.appendChild(document.createTextNode("NONE"));

            Element elmMac = document.createElement("device_mac");
            elmMac.appendChild(document.createTextNode(macId));
            rootElement.appendChild(elmMac);

            Element bio_id = document.createElement("bio_id");
            // bio_id joins make, model and DC with $ after dropping every hyphen from DC. For
            // example, make M, model X1 and DC ab-12-cd give M$X1$ab12cd.
            bio_id.appendChild(document.createTextNode(Global.deviceMake+ "$" +Global.deviceModel+ "$" + Global.DC.replaceAll("-", "")));
            rootElement.appendChild(bio_id);

            Element bio_type = document.createElement("bio_type");
            bio_type.appendChild(document.createTextNode("I"));
            rootElement.appendChild(bio_type);

            Element elmClientVersion = document.createElement("client_version");
            elmClientVersion.appendChild(document.createTextNode(String.valueOf(Global.version)));
            rootElement.appendChild(elmClientVersion);

            Element elmSkey = document.createElement("skey");
            rootElement.appendChild(elmSkey);
            // The skey text is the manager's encrypted session key, not a key produced by
            // encrypter. The same holds for pid_data and hmac below.
            elmSkey.appendChild(document.createTextNode(base64Encoded_encrypted_skey));

            Element elmPidData = document.createElement("pid_data");
            elmPidData.appendChild(document.createTextNode(base64Encoded_encrypted_pid_data));
            rootElement.appendChild(elmPidData);

            Element elmHmac = document.createElement("hmac");
            elmHmac.appendChild(document.createTextNode(base64Encoded_encrypted_hmac));
            rootElement.appendChild(elmHmac);


            // The pass-through builders send Global.CI, but this path takes ci from the encrypter.
            // As a result, ci and the certificate chain both come from the one shared encrypter.
            String certificate = encrypter.getCertificateIdentifier();
            Element ci = document.createElement("ci");
            rootElement.appendChild(ci);
            ci.appendChild(document.createTextNode(certificate));

            Element btid = document.createElement("bt");
            rootElement.appendChild(btid);
            btid.appendChild(document.createTextNode("IIR"));


            Element fdc = document.createElement("fdc");
            rootElement.appendChild(fdc);
            // fdc is the fixed NA on this path and on the InFocus path. The pass-through
            // registration builders send neither fdc nor idc.
            fdc.appendChild(document.createTextNode("NA"));

            Element idc = document.createElement("idc");
            rootElement.appendChild(idc);
            // idc comes from Global.SAMSUNG_IDC_VALUE here, while the InFocus builders write the
            // literal NC in the same slot.
            idc.appendChild(document.createTextNode(Global.SAMSUNG_IDC_VALUE));

            TransformerFactory transformerFactory = TransformerFactory.newInstance();
            Transformer transformer = transformerFactory.newTransformer();
            DOMSource domSource = new DOMSource(document);
            StringWriter stringWriter = new StringWriter();
            StreamResult streamResult = new StreamResult(stringWriter);
            transformer.transform(domSource, streamResult);
            // Stripping CR and LF removes both the transformer's line breaks and the line wraps
            // that Base64.DEFAULT put inside skey, pid_data and hmac. Each of those values
            // therefore appears in the returned string as one unbroken run.
            return stringWriter.getBuffer().toString().replaceAll("\n|\r", "");
        }
        catch (Exception ex)
        {
            return null;
        }
    }


    /**
     * Registration request in which the caller has already produced skey, pid_data and hmac. The
     * three strings are copied in as text without checks or re-encoding, and ci comes from
     * Global.CI. Besides the shared user fields, it adds rc, tid, ver, udc and the device and
     * service identifiers from Global.
     */
    public String GenerateRegistrationXMLForIris(String text, String pidMI, boolean pidMC, boolean pidMS,String skey, String reserved, String hmac, String pidBio,String macId,String email)
    {
        try {

            DocumentBuilderFactory documentFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder documentBuilder = documentFactory.newDocumentBuilder();
            Document document = documentBuilder.newDocument();
            Element rootElement = document.createElement("xml");
            document.appendChild(rootElement);

            Element activeCode = document.createElement("active_code");
            rootElement.appendChild(activeCode);
            // active_code and session_token come from Global at call time, so they reflect
            // whatever Global holds when this method runs.
            activeCode.appendChild(document.createTextNode(Global.activeCode));

            Element sessionToken = document.createElement("session_token");
            rootElement.appendChild(sessionToken);
            sessionToken.appendChild(document.createTextNode(Global.sessionToken));

            Element deviceType = document.createElement("device_type");
            rootElement.appendChild(deviceType);
            deviceType.appendChild(document.createTextNode("A"));

            Element elmName = document.createElement("name");
            rootElement.appendChild(elmName);
            elmName.appendChild(document.createTextNode(text));

            Element elmEmail = document.createElement("email");
            rootElement.appendChild(elmEmail);
            elmEmail.appendChild(document.createTextNode(email));

            Element cpu_id = document.createElement("cpu_id");
            rootElement.appendChild(cpu_id);
            cpu_id.appendChild(document.createTextNode("NONE"));

            Element elmMac = document.createElement("device_mac");
            elmMac.appendChild(document.createTextNode(macId));
            rootElement.appendChild(elmMac);

            Element bio_id = document.createElement("bio_id");
            bio_id.appendChild(document.createTextNode(Global.deviceMake+ "$" +Global.deviceModel+ "$" + Global.DC.replaceAll("-", "")));
            rootElement.appendChild(bio_id);

            Element bio_type = document.createElement("bio_type");
            bio_type.appendChild(document.createTextNode("I"));
            rootElement.appendChild(bio_type);

            Element elmClientVersion = document.createElement("client_version");
            elmClientVersion.appendChild(document.createTextNode(String.valueOf(Global.version)));
            rootElement.appendChild(elmClientVersion);

            Element elmSkey = document.createElement("skey");
            rootElement.appendChild(elmSkey);
            // skey, pidBio and hmac are expected to be already encoded by the caller. A value with
            // embedded line breaks loses them in the final replaceAll.
            elmSkey.appendChild(document.createTextNode(skey));

            Element elmPidData = document.createElement("pid_data");
            elmPidData.appendChild(document.createTextNode(pidBio));
            rootElement.appendChild(elmPidData);

            Element elmHmac = document.createElement("hmac");
            elmHmac.appendChild(document.createTextNode(hmac));
            rootElement.appendChild(elmHmac);

            Element ci = document.createElement("ci");
            rootElement.appendChild(ci);
            ci.appendChild(document.createTextNode(Global.CI));

            Element btid = document.createElement("bt");
            rootElement.appendChild(btid);
            btid.appendChild(document.createTextNode("IIR"));

            Element rc = document.createElement("rc");
            rootElement.appendChild(rc);
            // rc is the literal Y and tid the literal registered in the pass-through registration
            // requests. The alive requests send rc from Global.RC and leave tid out of the
            // request.
            rc.appendChild(document.createTextNode("Y"));

            Element elmtid = document.createElement("tid");
            rootElement.appendChild(elmtid);
            elmtid.appendChild(document.createTextNode("registered"));

            Element ver = document.createElement("ver");
            rootElement.appendChild(ver);
            ver.appendChild(document.createTextNode(Global.VERSION));

            Element udc = document.createElement("udc");
            rootElement.appendChild(udc);
            // The sequence number goes out as udc here. seq_no appears only in the builders that
            // encrypt the PID themselves or through SecIrisManager.
            udc.appendChild(document.createTextNode(String.valueOf(Global.sequenceNumber)));

            Element dpId = document.createElement("dpId");
            rootElement.appendChild(dpId);
            // dpId, rdsId, rdsVer, dc, mi and mc are copied from Global, so their values are
            // whatever Global holds when the builder runs.
            dpId.appendChild(document.createTextNode(Global.DPID));

            Element rdsId = document.createElement("rdsId");
            rootElement.appendChild(rdsId);
            rdsId.appendChild(document.createTextNode(Global.RDS_ID));

            Element rdsVer = document.createElement("rdsVer");
            rootElement.appendChild(rdsVer);
            rdsVer.appendChild(document.createTextNode(Global.RDS_VERSION));

            Element dc = document.createElement("dc");
            rootElement.appendChild(dc);
            // DC is sent unchanged here, while bio_id above carries it with its hyphens removed.
            dc.appendChild(document.createTextNode(Global.DC));

            Element mi = document.createElement("mi");
            rootElement.appendChild(mi);
            mi.appendChild(document.createTextNode(Global.MI));

            Element mc = document.createElement("mc");
            rootElement.appendChild(mc);
            mc.appendChild(document.createTextNode(Global.MC));

            Element environment = document.createElement("environment");
            rootElement.appendChild(environment);
            // environment is the last element in every pass-through request, taken from
            // Global.ENVIRONMENT.
            environment.appendChild(document.createTextNode(Global.ENVIRONMENT));

            TransformerFactory transformerFactory = TransformerFactory.newInstance();
            Transformer transformer = transformerFactory.newTransformer();
            DOMSource domSource = new DOMSource(document);
            StringWriter stringWriter = new StringWriter();
            StreamResult streamResult = new StreamResult(stringWriter);
            transformer.transform(domSource, streamResult);
            // Returns one line with CR and LF removed, or null if any DOM or transform step threw.
            return stringWriter.getBuffer().toString().replaceAll("\n|\r", "");
        }
        catch (Exception ex)
        {
            return null;
        }
    }

    //In Focus
    public String GenerateRegistrationXMLForInFocus(String text, String pidMI, boolean pidMC, boolean pidMS, String pidBio,String macId,String email)
    {
        // Registration request that encrypts for itself. It makes a session key with a random UUID
        // identifier and wraps the key with the public key. It then builds the PID through
        // getPidXmlInFocus and encrypts both the PID bytes and their hash under the raw session
        // key. Key and encryption failures are caught and leave empty or null values. Exceptions
        // from the PID and hash steps are not caught here.
        String encryptedHmac = null;
        String encryptedPid_data = null;
        SessionKeyDetails skeyGenerated = null;
        // One Date supplies the key's creation time; the PID's ts is taken separately inside
        // getPidXmlInFocus.
        Date timestamp = new Date();
        byte[] skey = null;
        try {
            // A fresh random UUID string identifies the key for each request. It goes into
            // SessionKeyDetails together with the wrapped key.
            String keyIdentifier = UUID.randomUUID().toString();
            // Each call replaces the static synchronizedKey, so the key held there is the one from
            // the latest InFocus request built by any instance.
            synchronizedKey = new SynchronizedKey(encrypter.generateSessionKey(),keyIdentifier, timestamp);
            skey = synchronizedKey.getSeedSkey();
            // The raw key is wrapped with the loaded public key. The wrapped bytes and the
            // identifier go into a SessionKeyDetails, and only its getSkeyValue is read later.
            byte[] encryptedSkey = encrypter.encryptUsingPublicKey(skey);
            skeyGenerated = SessionKeyDetails.createSkeyToInitializeSynchronizedKey(synchronizedKey.getKeyIdentifier(), encryptedSkey);
        } catch (Exception e) {
            // skeyGenerated stays null; an empty skey is sent
        }

        // The parameter order maps pidMC to fp and pidMS to demo. pidMC therefore decides whether
        // pidBio is included, and pidMS whether the name is.
        String pidData = getPidXmlInFocus(text, pidMC, pidMS, pidBio);
        byte[] pidXmlBytes = pidData.getBytes();
        // The hash is taken over the plain single-line PID bytes before encryption. Both pid_data
        // and hmac are therefore derived from the same pidXmlBytes.
        byte[] hmacBytes = UidaiAuthHelper.hashGenerator.generateSha256Hash(pidXmlBytes);
        try
        {
            // The raw key, not the wrapped one, encrypts both values. If key generation failed
            // above, skey is still null when it reaches encryptUsingSessionKey.
            encryptedPid_data = Base64.encodeToString(encrypter.encryptUsingSessionKey(skey, pidXmlBytes), Base64.DEFAULT);
            encryptedHmac = Base64.encodeToString(encrypter.encryptUsingSessionKey(skey, hmacBytes), Base64.DEFAULT);
        }
        catch (Exception e)
        {
            // values not yet encrypted stay null
        }

        try {

            DocumentBuilderFactory documentFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder documentBuilder = documentFactory.newDocumentBuilder();
            Document document = documentBuilder.newDocument();
            Element rootElement = document.createElement("xml");
            document.appendChild(rootElement);

            Element elmSeqNo = document.createElement("seq_no");
            rootElement.appendChild(elmSeqNo);
            elmSeqNo.appendChild(document.createTextNode(String.valueOf(Global.sequenceNumber)));

            Element activeCode = document.createElement("active_code");
            rootElement.appendChild(activeCode);
            activeCode.appendChild(document.createTextNode(Global.activeCode));

            Element sessionToken = document.createElement("session_token");
            rootElement.appendChild(sessionToken);
            sessionToken.appendChild(document.createTextNode(Global.sessionToken));

            Element device_type = document.createElement("device_type");
            rootElement.appendChild(device_type);
            device_type.appendChild(document.createTextNode("A"));

            Element elmName = document.createElement("name");
            rootElement.appendChild(elmName);
            elmName.appendChild(document.createTextNode(text));

            Element elmEmail = document.createElement("email");
            rootElement.appendChild(elmEmail);
            elmEmail.appendChild(document.createTextNode(email));

            Element cpu_id = document.createElement("cpu_id");
            rootElement.appendChild(cpu_id);
            cpu_id.appendChild(document.createTextNode("NONE"));

            Element elmMac = document.createElement("device_mac");
            elmMac.appendChild(document.createTextNode(macId));
            rootElement.appendChild(elmMac);

            Element bio_id = document.createElement("bio_id");
            bio_id.appendChild(document.createTextNode(Global.deviceMake+ "$" +Global.deviceModel+ "$" + Global.DC.replaceAll("-", "")));
            rootElement.appendChild(bio_id);

            Element bio_type = document.createElement("bio_type");
            bio_type.appendChild(document.createTextNode("I"));
            rootElement.appendChild(bio_type);

            Element elmClientVersion = document.createElement("client_version");
            elmClientVersion.appendChild(document.createTextNode(String.valueOf(Global.version)));
            rootElement.appendChild(elmClientVersion);

            byte[] skeyValue=null;
            // The check also covers a SessionKeyDetails whose getSkeyValue is null, not only a
            // failed key step.
            if(skeyGenerated==null||skeyGenerated.getSkeyValue()==null)
            {
               skeyValue="".getBytes();
            }
            else {
                skeyValue=skeyGenerated.getSkeyValue();
            }
            Element elmSkey = document.createElement("skey");
            rootElement.appendChild(elmSkey);
            // The wrapped key is Base64 encoded here, whereas pid_data and hmac were encoded
            // earlier, right after encryption.
            elmSkey.appendChild(document.createTextNode(Base64.encodeToString(skeyValue,Base64.DEFAULT)));


            Element elmPidData = document.createElement("pid_data");
            elmPidData.appendChild(document.createTextNode(encryptedPid_data));
            rootElement.appendChild(elmPidData);

            Element elmHmac = document.createElement("hmac");
            elmHmac.appendChild(document.createTextNode(encryptedHmac));
            rootElement.appendChild(elmHmac);

            Element ci = document.createElement("ci");
            rootElement.appendChild(ci);
            // ci is read from the same encrypter whose public key wrapped skey, not from
            // Global.CI.
            String certificate = encrypter.getCertificateIdentifier();
            ci.appendChild(document.createTextNode(certificate));

            Element btid = document.createElement("bt");
            rootElement.appendChild(btid);
            btid.appendChild(document.createTextNode("IIR"));

            Element fdc = document.createElement("fdc");
            rootElement.appendChild(fdc);
            fdc.appendChild(document.createTextNode("NA"));

            Element idc = document.createElement("idc");
            rootElement.appendChild(idc);
            // idc is the literal NC here, where the SecIrisManager builders send
            // Global.SAMSUNG_IDC_VALUE.
            idc.appendChild(document.createTextNode("NC"));

            TransformerFactory transformerFactory = TransformerFactory.newInstance();
            Transformer transformer = transformerFactory.newTransformer();
            DOMSource domSource = new DOMSource(document);
            StringWriter stringWriter = new StringWriter();
            StreamResult streamResult = new StreamResult(stringWriter);
            transformer.transform(domSource, streamResult);
            return stringWriter.getBuffer().toString().replaceAll("\n|\r", "");
        }
        catch (Exception ex)
        {
            return null;
        }
    }

    public String GenerateRegistrationXMLForFingerPrint(String text, String pidMI, boolean pidMC, boolean pidMS,String skey, String reserved, String hmac, String pidBio,String macId,String email)
    {
        try {

            DocumentBuilderFactory documentFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder documentBuilder = documentFactory.newDocumentBuilder();
            Document document = documentBuilder.newDocument();
            Element rootElement = document.createElement("xml");
            document.appendChild(rootElement);

            Element activeCode = document.createElement("active_code");
            rootElement.appendChild(activeCode);
            activeCode.appendChild(document.createTextNode(Global.activeCode));

            Element sessionToken = document.createElement("session_token");
            rootElement.appendChild(sessionToken);
            sessionToken.appendChild(document.createTextNode(Global.sessionToken));

            Element deviceType = document.createElement("device_type");
            rootElement.appendChild(deviceType);
            deviceType.appendChild(document.createTextNode("A"));

            Element elmName = document.createElement("name");
            rootElement.appendChild(elmName);
            elmName.appendChild(document.createTextNode(text));

            Element elmEmail = document.createElement("email");
            rootElement.appendChild(elmEmail);
            elmEmail.appendChild(document.createTextNode(email));

            Element cpu_id = document.createElement("cpu_id");
            rootElement.appendChild(cpu_id);
            cpu_id.appendChild(document.createTextNode("NONE"));

            Element elmMac = document.createElement("device_mac");
            elmMac.appendChild(document.createTextNode(macId));
            rootElement.appendChild(elmMac);

            Element bio_id = document.createElement("bio_id");
            bio_id.appendChild(document.createTextNode(Global.deviceMake+ "$" +Global.deviceModel+ "$" + Global.DC.replaceAll("-", "")));
            rootElement.appendChild(bio_id);

            Element bio_type = document.createElement("bio_type");
            bio_type.appendChild(document.createTextNode("F"));
            rootElement.appendChild(bio_type);

            Element elmClientVersion = document.createElement("client_version");
            elmClientVersion.appendChild(document.createTextNode(String.valueOf(Global.version)));
            rootElement.appendChild(elmClientVersion);

            Element elmSkey = document.createElement("skey");
            rootElement.appendChild(elmSkey);
            // Caller-supplied skey goes in as is. The final replaceAll removes any line breaks it
            // contains, so a value wrapped by Base64.DEFAULT still ends up on one line.
            elmSkey.appendChild(document.createTextNode(skey));

            Element elmPidData = document.createElement("pid_data");
            elmPidData.appendChild(document.createTextNode(pidBio));
            rootElement.appendChild(elmPidData);

            Element elmHmac = document.createElement("hmac");
            elmHmac.appendChild(document.createTextNode(hmac));
            rootElement.appendChild(elmHmac);

            Element ci = document.createElement("ci");
            rootElement.appendChild(ci);
            ci.appendChild(document.createTextNode(Global.CI));

            Element btid = document.createElement("bt");
            rootElement.appendChild(btid);
            btid.appendChild(document.createTextNode("FMR"));

            Element rc = document.createElement("rc");
            rootElement.appendChild(rc);
            rc.appendChild(document.createTextNode("Y"));

            Element elmtid = document.createElement("tid");
            rootElement.appendChild(elmtid);
            elmtid.appendChild(document.createTextNode("registered"));

            Element ver = document.createElement("ver");
            rootElement.appendChild(ver);
            ver.appendChild(document.createTextNode(Global.VERSION));

            Element udc = document.createElement("udc");
            rootElement.appendChild(udc);
            // udc carries Global.sequenceNumber, the same value that other builders send as
            // seq_no.
            udc.appendChild(document.createTextNode(String.valueOf(Global.sequenceNumber)));

            Element dpId = document.createElement("dpId");
            rootElement.appendChild(dpId);
            dpId.appendChild(document.createTextNode(Global.DPID));

            Element rdsId = document.createElement("rdsId");
            rootElement.appendChild(rdsId);
            rdsId.appendChild(document.createTextNode(Global.RDS_ID));

            Element rdsVer = document.createElement("rdsVer");
            rootElement.appendChild(rdsVer);
            rdsVer.appendChild(document.createTextNode(Global.RDS_VERSION));

            Element dc = document.createElement("dc");
            rootElement.appendChild(dc);
            dc.appendChild(document.createTextNode(Global.DC));

            Element mi = document.createElement("mi");
            rootElement.appendChild(mi);
            mi.appendChild(document.createTextNode(Global.MI));

            Element mc = document.createElement("mc");
            rootElement.appendChild(mc);
            mc.appendChild(document.createTextNode(Global.MC));

            Element environment = document.createElement("environment");
            rootElement.appendChild(environment);
            environment.appendChild(document.createTextNode(Global.ENVIRONMENT));



            TransformerFactory transformerFactory = TransformerFactory.newInstance();
            Transformer transformer = transformerFactory.newTransformer();
            DOMSource domSource = new DOMSource(document);
            StringWriter stringWriter = new StringWriter();
            StreamResult streamResult = new StreamResult(stringWriter);
            transformer.transform(domSource, streamResult);
            return stringWriter.getBuffer().toString().replaceAll("\n|\r", "");
        }
        catch (Exception ex)
        {
            return null;
        }
    }

    /**
     * Initializes the shared static helpers: first a new hashGenerator, then the encrypter from
     * pubkey. The boolean returned by getAuthPubKey is dropped, so callers learn the outcome only
     * from keyLoaded.
     */
    public void LoadInitial(byte[] pubkey)
    {
        hashGenerator = new HashGenerator();
        getAuthPubKey(pubkey);
    }

    /**
     * Stores the key bytes and builds a new Encrypter from them; any exception is caught and
     * reported as false. On failure, encrypter keeps whatever an earlier successful load set, so
     * the builders keep using that older key.
     */
    public boolean getAuthPubKey(byte[] pubkey) {
        try {
            UidaiAuthHelper.publicKeyBytes = pubkey;
            encrypter = new Encrypter(UidaiAuthHelper.publicKeyBytes);
            keyLoaded = true;
        } catch (Exception exp) {
            keyLoaded = false;
        }
        return keyLoaded;
    }

    /**
     * Static holder of the latest InFocus session key. Every InFocus builder call overwrites it
     * and reads it back at once, within the same call.
     */
    private static SynchronizedKey synchronizedKey;

    byte[] hashBuffer = new byte[20];
    public String getAUAURL() {
        return auaUrl;
    }


    /**
     * Forwards to XmlUtility.
     */
    public String getXMLAttribute(String xmlInput, String attributeName) {
        // A new XmlUtility is created on every call. The result is whatever its getNodeAttribute
        // returns for the given input and attribute name.
        return new XmlUtility().getNodeAttribute(xmlInput, attributeName);
    }

    /**
     * Alive request built around caller-supplied encrypted values. skey, pidBio and hmac go in
     * unchanged, ci comes from Global.CI, and the pension, bank and marital fields come from the
     * parameters. Unlike the other builders, it returns the serialized text without stripping CR
     * and LF.
     */
    public String createAliveXMLForFP_EKYC(String ResidentName, String pidMI, boolean pidMC, boolean pidMS,String bioData,String ppoNumber,String email,String bankCode,String bankAccount,boolean isReMarried,boolean isReEmployed,String pensionCode,String categoryCode,String disbursingCode,String skey, String reserved, String hmac, String pidBio)
    {
        try {

            // Booleans become Y or N: isReMarried true gives Y for re_marriage, and false gives N.
            String pidMarried = (isReMarried==true) ? "Y":"N";
            String pidReEmployed = (isReEmployed==true) ? "Y":"N";



            DocumentBuilderFactory documentFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder documentBuilder = documentFactory.newDocumentBuilder();
            Document document = documentBuilder.newDocument();
            Element rootElement = document.createElement("xml");
            document.appendChild(rootElement);

            // The alive layout puts device identity first, then the session values, then the
            // person's name, email, pension and bank details, and finally the biometric values.
            // Only the alive builders send device_id and hash_key.
            Element device_id = document.createElement("device_id");
            rootElement.appendChild(device_id);
            device_id.appendChild(document.createTextNode(Global.deviceid));

            Element hash_key = document.createElement("hash_key");
            rootElement.appendChild(hash_key);
            hash_key.appendChild(document.createTextNode(Global.hash));

            Element activeCode = document.createElement("active_code");
            rootElement.appendChild(activeCode);
            activeCode.appendChild(document.createTextNode(Global.activeCode));

            Element sessionToken = document.createElement("session_token");
            rootElement.appendChild(sessionToken);
            sessionToken.appendChild(document.createTextNode(Global.sessionToken));

            Element elmName = document.createElement("resident_name");
            rootElement.appendChild(elmName);
            elmName.appendChild(document.createTextNode(ResidentName));

            Element elmEmail = document.createElement("email");
            rootElement.appendChild(elmEmail);
            elmEmail.appendChild(document.createTextNode(email));

            Element elmPPO = document.createElement("ppo_number");
            rootElement.appendChild(elmPPO);
            elmPPO.appendChild(document.createTextNode(ppoNumber));

            Element elmBankCode = document.createElement("bank_code");
            rootElement.appendChild(elmBankCode);
            elmBankCode.appendChild(document.createTextNode(bankCode));

            Element pen_code = document.createElement("pension_code");
            rootElement.appendChild(pen_code);
            pen_code.appendChild(document.createTextNode(pensionCode));

            Element cat_code = document.createElement("category_code");
            rootElement.appendChild(cat_code);
            cat_code.appendChild(document.createTextNode(categoryCode));

            Element dis_code = document.createElement("disbursing_code");
            rootElement.appendChild(dis_code);
            dis_code.appendChild(document.createTextNode(disbursingCode));

            Element elmBankAccount = document.createElement("bank_account");
            rootElement.appendChild(elmBankAccount);
            elmBankAccount.appendChild(document.createTextNode(bankAccount));

            Element elmReMarried = document.createElement("re_marriage");
            rootElement.appendChild(elmReMarried);
            elmReMarried.appendChild(document.createTextNode(pidMarried));

            Element elmReEmployed = document.createElement("re_employed");
            rootElement.appendChild(elmReEmployed);
            elmReEmployed.appendChild(document.createTextNode(pidReEmployed));


            Element elmSkey = document.createElement("skey");
            rootElement.appendChild(elmSkey);
            // skey, pidBio and hmac are inserted exactly as passed, so the caller must supply them
            // already encrypted and encoded.
            elmSkey.appendChild(document.createTextNode(skey));

            Element elmPidData = document.createElement("pid_data");
            elmPidData.appendChild(document.createTextNode(pidBio));
            rootElement.appendChild(elmPidData);

            Element elmHmac = document.createElement("hmac");
            elmHmac.appendChild(document.createTextNode(hmac));
            rootElement.appendChild(elmHmac);

            Element ci = document.createElement("ci");
            rootElement.appendChild(ci);
            ci.appendChild(document.createTextNode(Global.CI));

            Element btid = document.createElement("bt");
            rootElement.appendChild(btid);
            btid.appendChild(document.createTextNode("FMR"));

            // the tid element is built but not attached to the request
            Element elmtid = document.createElement("tid");
            elmtid.appendChild(document.createTextNode("registered"));

            Element ver = document.createElement("ver");
            rootElement.appendChild(ver);
            // ver carries Global.KYC_VERSION in the alive requests, whereas the registration
            // requests send Global.VERSION.
            ver.appendChild(document.createTextNode(Global.KYC_VERSION));

            Element udc = document.createElement("udc");
            rootElement.appendChild(udc);
            udc.appendChild(document.createTextNode(String.valueOf(Global.sequenceNumber)));

            Element dpId = document.createElement("dpId");
            rootElement.appendChild(dpId);
            dpId.appendChild(document.createTextNode(Global.DPID));

            Element rdsId = document.createElement("rdsId");
            rootElement.appendChild(rdsId);
            rdsId.appendChild(document.createTextNode(Global.RDS_ID));

            Element rdsVer = document.createElement("rdsVer");
            rootElement.appendChild(rdsVer);
            rdsVer.appendChild(document.createTextNode(Global.RDS_VERSION));

            Element dc = document.createElement("dc");
            rootElement.appendChild(dc);
            dc.appendChild(document.createTextNode(Global.DC));

            Element mi = document.createElement("mi");
            rootElement.appendChild(mi);
            mi.appendChild(document.createTextNode(Global.MI));

            Element mc = document.createElement("mc");
            rootElement.appendChild(mc);
            mc.appendChild(document.createTextNode(Global.MC));

            // ra, rc, lr, de and pfr are copied from the same-named Global fields. The
            // registration builders send rc as the literal Y instead.
            Element ra = document.createElement("ra");
            rootElement.appendChild(ra);
            ra.appendChild(document.createTextNode(Global.RA));

            Element rc = document.createElement("rc");
            rootElement.appendChild(rc);
            rc.appendChild(document.createTextNode(Global.RC));

            Element lr = document.createElement("lr");
            rootElement.appendChild(lr);
            lr.appendChild(document.createTextNode(Global.LR));

            Element de = document.createElement("de");
            rootElement.appendChild(de);
            de.appendChild(document.createTextNode(Global.DE));

            Element pfr = document.createElement("pfr");
            rootElement.appendChild(pfr);
            pfr.appendChild(document.createTextNode(Global.PFR));


            Element environment = document.createElement("environment");
            rootElement.appendChild(environment);
            // environment closes the alive request, as it does the pass-through registration
            // requests.
            environment.appendChild(document.createTextNode(Global.ENVIRONMENT));

            DOMSource domSource = new DOMSource(document);
            StringWriter stringWriter = new StringWriter();
            StreamResult streamResult = new StreamResult(stringWriter);
            TransformerFactory transformerFactory = TransformerFactory.newInstance();
            Transformer transformer = transformerFactory.newTransformer();
            transformer.transform(domSource, streamResult);
            // Returns stringWriter.toString without removing line breaks, so any breaks the
            // transformer wrote remain in the result.
            return stringWriter.toString();
        }
        catch (Exception ex)
        {
            return null;
        }
    }

    /**
     * Alive request on the InFocus path. Like GenerateRegistrationXMLForInFocus, it creates and
     * wraps a session key, builds the PID with getPidXmlInFocus, and encrypts the PID and its
     * hash. It then adds the pension and bank fields and a pid_ts element. ResidentName is used
     * both as resident_name and, when pidMS is true, as the Pi name inside the PID.
     */
    public String createAliveXMLForInFocus_EKYC(String ResidentName, String pidMI, boolean pidMC, boolean pidMS,String pidBio,String ppoNumber,String email,String bankCode,String bankAccount,boolean isReMarried,boolean isReEmployed,String pensionCode,String categoryCode,String disbursingCode)
    {
        String encryptedHmac = null;
        String encryptedPid_data = null;
        SessionKeyDetails skeyGenerated = null;
        Date timestamp = new Date();
        byte[] skey = null;
        try {
            String keyIdentifier = UUID.randomUUID().toString();
            // The static synchronizedKey is replaced here, as in the registration variant, so the
            // two builders share the same slot.
            synchronizedKey = new SynchronizedKey(encrypter.generateSessionKey(),keyIdentifier, timestamp);
            skey = synchronizedKey.getSeedSkey();
            byte[] encryptedSkey = encrypter.encryptUsingPublicKey(skey);
            skeyGenerated = SessionKeyDetails.createSkeyToInitializeSynchronizedKey(synchronizedKey.getKeyIdentifier(), encryptedSkey);
        } catch (Exception e) {
            // skeyGenerated stays null; an empty skey is sent
        }

        // This call also sets the pidTimestamp field that pid_ts reads further down, so it must
        // stay before the DOM build.
        String pidData = getPidXmlInFocus(ResidentName, pidMC, pidMS, pidBio);
        byte[] pidXmlBytes = pidData.getBytes();
        // hashGenerator is used here without a guard, so LoadInitial must have run before this
        // builder is called.
        byte[] hmacBytes = UidaiAuthHelper.hashGenerator.generateSha256Hash(pidXmlBytes);
        try
        {
            encryptedPid_data = Base64.encodeToString(encrypter.encryptUsingSessionKey(skey, pidXmlBytes), Base64.DEFAULT);
            encryptedHmac = Base64.encodeToString(encrypter.encryptUsingSessionKey(skey, hmacBytes), Base64.DEFAULT);
        }
        catch (Exception e)
        {
            // values not yet encrypted stay null
        }

        try {

            String pidMarried = (isReMarried==true) ? "Y":"N";
            String pidReEmployed = (isReEmployed==true) ? "Y":"N";

            DocumentBuilderFactory documentFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder documentBuilder = documentFactory.newDocumentBuilder();
            Document document = documentBuilder.newDocument();
            Element rootElement = document.createElement("xml");
            document.appendChild(rootElement);

            Element device_id = document.createElement("device_id");
            rootElement.appendChild(device_id);
            device_id.appendChild(document.createTextNode(Global.deviceid));

            Element hash_key = document.createElement("hash_key");
            rootElement.appendChild(hash_key);
            hash_key.appendChild(document.createTextNode(Global.hash));

            Element seq_no = document.createElement("seq_no");
            rootElement.appendChild(seq_no);
            // seq_no follows hash_key in this alive layout. The caller-supplied variants carry the
            // sequence number as udc instead.
            seq_no.appendChild(document.createTextNode(String.valueOf(Global.sequenceNumber)));

            Element activeCode = document.createElement("active_code");
            rootElement.appendChild(activeCode);
            activeCode.appendChild(document.createTextNode(Global.activeCode));

            Element sessionToken = document.createElement("session_token");
            rootElement.appendChild(sessionToken);
            sessionToken.appendChild(document.createTextNode(Global.sessionToken));

            Element elmName = document.createElement("resident_name");
            rootElement.appendChild(elmName);
            elmName.appendChild(document.createTextNode(ResidentName));

            Element elmEmail = document.createElement("email");
            rootElement.appendChild(elmEmail);
            elmEmail.appendChild(document.createTextNode(email));

            Element elmPPO = document.createElement("ppo_number");
            rootElement.appendChild(elmPPO);
            elmPPO.appendChild(document.createTextNode(ppoNumber));

            Element elmBankCode = document.createElement("bank_code");
            rootElement.appendChild(elmBankCode);
            elmBankCode.appendChild(document.createTextNode(bankCode));

            Element pen_code = document.createElement("pension_code");
            rootElement.appendChild(pen_code);
            pen_code.appendChild(document.createTextNode(pensionCode));

            Element cat_code = document.createElement("category_code");
            rootElement.appendChild(cat_code);
            cat_code.appendChild(document.createTextNode(categoryCode));

            Element dis_code = document.createElement("disbursing_code");
            rootElement.appendChild(dis_code);
            dis_code.appendChild(document.createTextNode(disbursingCode));

            Element elmBankAccount = document.createElement("bank_account");
            rootElement.appendChild(elmBankAccount);
            elmBankAccount.appendChild(document.createTextNode(bankAccount));

            Element elmReMarried = document.createElement("re_marriage");
            rootElement.appendChild(elmReMarried);
            elmReMarried.appendChild(document.createTextNode(pidMarried));

            Element elmReEmployed = document.createElement("re_employed");
            rootElement.appendChild(elmReEmployed);
            elmReEmployed.appendChild(document.createTextNode(pidReEmployed));

            byte[] skeyValue=null;
            if(skeyGenerated==null||skeyGenerated.getSkeyValue()==null)
            {
                skeyValue="".getBytes();
            }
            else {
                skeyValue=skeyGenerated.getSkeyValue();
            }
            Element elmSkey = document.createElement("skey");
            rootElement.appendChild(elmSkey);
            // The skey element holds the Base64 of the wrapped key, or an empty text when the
            // fallback above applied.
            elmSkey.appendChild(document.createTextNode(Base64.encodeToString(skeyValue,Base64.DEFAULT)));

            Element elmPidData = document.createElement("pid_data");
            elmPidData.appendChild(document.createTextNode(encryptedPid_data));
            rootElement.appendChild(elmPidData);

            Element elmHmac = document.createElement("hmac");
            elmHmac.appendChild(document.createTextNode(encryptedHmac));
            rootElement.appendChild(elmHmac);

            Element ci = document.createElement("ci");
            rootElement.appendChild(ci);
            String certificate = encrypter.getCertificateIdentifier();
            ci.appendChild(document.createTextNode(certificate));

            Element _pidTimestamp = document.createElement("pid_ts");
            rootElement.appendChild(_pidTimestamp);
            // pid_ts reads the field set by getPidXmlInFocus above. Both that field and the ts
            // attribute are formatted from one Date, so pid_ts equals the ts inside the encrypted
            // PID.
            _pidTimestamp.appendChild(document.createTextNode(pidTimestamp));

            Element btid = document.createElement("bt");
            rootElement.appendChild(btid);
            // bt is IIR here, matching the Bio type IIR that getPidXmlInFocus writes into the
            // encrypted PID.
            btid.appendChild(document.createTextNode("IIR"));

            Element fdc = document.createElement("fdc");
            rootElement.appendChild(fdc);
            fdc.appendChild(document.createTextNode("NA"));

            Element idc = document.createElement("idc");
            rootElement.appendChild(idc);
            // As in the InFocus registration, idc is the literal NC and fdc is NA.
            idc.appendChild(document.createTextNode("NC"));

            TransformerFactory transformerFactory = TransformerFactory.newInstance();
            Transformer transformer = transformerFactory.newTransformer();
            DOMSource domSource = new DOMSource(document);
            StringWriter stringWriter = new StringWriter();
            StreamResult streamResult = new StreamResult(stringWriter);
            transformer.transform(domSource, streamResult);
            return stringWriter.getBuffer().toString().replaceAll("\n|\r", "");
        }
        catch (Exception ex)
        {
            return null;
        }
    }



    /**
     * Same layout as createAliveXMLForFP_EKYC, with caller-supplied skey, pidBio and hmac and ci
     * from Global.CI. The differences are that bt is IIR and that the returned string has CR and
     * LF removed.
     */
    public String createAliveXMLForIris_EKYC(String ResidentName, String pidMI, boolean pidMC, boolean pidMS,String bioData,String ppoNumber,String email,String bankCode,String bankAccount,boolean isReMarried,boolean isReEmployed,String pensionCode,String categoryCode,String disbursingCode,String skey, String reserved, String hmac, String pidBio)
    {
        try {

            String pidMarried = (isReMarried==true) ? "Y":"N";
            String pidReEmployed = (isReEmployed==true) ? "Y":"N";

            DocumentBuilderFactory documentFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder documentBuilder = documentFactory.newDocumentBuilder();
            Document document = documentBuilder.newDocument();
            Element rootElement = document.createElement("xml");
            document.appendChild(rootElement);

            Element device_id = document.createElement("device_id");
            rootElement.appendChild(device_id);
            device_id.appendChild(document.createTextNode(Global.deviceid));

            Element hash_key = document.createElement("hash_key");
            rootElement.appendChild(hash_key);
            hash_key.appendChild(document.createTextNode(Global.hash));

            Element activeCode = document.createElement("active_code");
            rootElement.appendChild(activeCode);
            activeCode.appendChild(document.createTextNode(Global.activeCode));

            Element sessionToken = document.createElement("session_token");
            rootElement.appendChild(sessionToken);
            sessionToken.appendChild(document.createTextNode(Global.sessionToken));

            Element elmName = document.createElement("resident_name");
            rootElement.appendChild(elmName);
            elmName.appendChild(document.createTextNode(ResidentName));

            Element elmEmail = document.createElement("email");
            rootElement.appendChild(elmEmail);
            elmEmail.appendChild(document.createTextNode(email));

            Element elmPPO = document.createElement("ppo_number");
            rootElement.appendChild(elmPPO);
            elmPPO.appendChild(document.createTextNode(ppoNumber));

            Element elmBankCode = document.createElement("bank_code");
            rootElement.appendChild(elmBankCode);
            elmBankCode.appendChild(document.createTextNode(bankCode));

            Element pen_code = document.createElement("pension_code");
            rootElement.appendChild(pen_code);
            pen_code.appendChild(document.createTextNode(pensionCode));

            Element cat_code = document.createElement("category_code");
            rootElement.appendChild(cat_code);
            cat_code.appendChild(document.createTextNode(categoryCode));

            Element dis_code = document.createElement("disbursing_code");
            rootElement.appendChild(dis_code);
            dis_code.appendChild(document.createTextNode(disbursingCode));

            Element elmBankAccount = document.createElement("bank_account");
            rootElement.appendChild(elmBankAccount);
            elmBankAccount.appendChild(document.createTextNode(bankAccount));

            Element elmReMarried = document.createElement("re_marriage");
            rootElement.appendChild(elmReMarried);
            elmReMarried.appendChild(document.createTextNode(pidMarried));

            Element elmReEmployed = document.createElement("re_employed");
            rootElement.appendChild(elmReEmployed);
            elmReEmployed.appendChild(document.createTextNode(pidReEmployed));


            Element elmSkey = document.createElement("skey");
            rootElement.appendChild(elmSkey);
            elmSkey.appendChild(document.createTextNode(skey));

            Element elmPidData = document.createElement("pid_data");
            elmPidData.appendChild(document.createTextNode(pidBio));
            rootElement.appendChild(elmPidData);

            Element elmHmac = document.createElement("hmac");
            elmHmac.appendChild(document.createTextNode(hmac));
            rootElement.appendChild(elmHmac);

            Element ci = document.createElement("ci");
            rootElement.appendChild(ci);
            ci.appendChild(document.createTextNode(Global.CI));

            Element btid = document.createElement("bt");
            rootElement.appendChild(btid);
            // bt is IIR here and FMR in createAliveXMLForFP_EKYC; no other element value differs
            // between the two builders.
            btid.appendChild(document.createTextNode("IIR"));

            // the tid element is built but not attached to the request
            Element elmtid = document.createElement("tid");
            elmtid.appendChild(document.createTextNode("registered"));

            Element ver = document.createElement("ver");
            rootElement.appendChild(ver);
            ver.appendChild(document.createTextNode(Global.KYC_VERSION));

            Element udc = document.createElement("udc");
            rootElement.appendChild(udc);
            udc.appendChild(document.createTextNode(String.valueOf(Global.sequenceNumber)));

            Element dpId = document.createElement("dpId");
            rootElement.appendChild(dpId);
            dpId.appendChild(document.createTextNode(Global.DPID));

            Element rdsId = document.createElement("rdsId");
            rootElement.appendChild(rdsId);
            rdsId.appendChild(document.createTextNode(Global.RDS_ID));

            Element rdsVer = document.createElement("rdsVer");
            rootElement.appendChild(rdsVer);
            rdsVer.appendChild(document.createTextNode(Global.RDS_VERSION));

            Element dc = document.createElement("dc");
            rootElement.appendChild(dc);
            dc.appendChild(document.createTextNode(Global.DC));

            Element mi = document.createElement("mi");
            rootElement.appendChild(mi);
            mi.appendChild(document.createTextNode(Global.MI));

            Element mc = document.createElement("mc");
            rootElement.appendChild(mc);
            mc.appendChild(document.createTextNode(Global.MC));

            Element ra = document.createElement("ra");
            rootElement.appendChild(ra);
            ra.appendChild(document.createTextNode(Global.RA));

            Element rc = document.createElement("rc");
            rootElement.appendChild(rc);
            rc.appendChild(document.createTextNode(Global.RC));

            Element lr = document.createElement("lr");
            rootElement.appendChild(lr);
            lr.appendChild(document.createTextNode(Global.LR));

            Element de = document.createElement("de");
            rootElement.appendChild(de);
            de.appendChild(document.createTextNode(Global.DE));

            Element pfr = document.createElement("pfr");
            rootElement.appendChild(pfr);
            pfr.appendChild(document.createTextNode(Global.PFR));


            Element environment = document.createElement("environment");
            rootElement.appendChild(environment);
            environment.appendChild(document.createTextNode(Global.ENVIRONMENT));


            TransformerFactory transformerFactory = TransformerFactory.newInstance();
            Transformer transformer = transformerFactory.newTransformer();
            DOMSource domSource = new DOMSource(document);
            StringWriter stringWriter = new StringWriter();
            StreamResult streamResult = new StreamResult(stringWriter);
            transformer.transform(domSource, streamResult);
            return stringWriter.getBuffer().toString().replaceAll("\n|\r", "");
        }
        catch (Exception ex)
        {
            return null;
        }
    }



    //SAMSUNG
    public String createAliveXMLForIris_EKYC_SAMSUNG(String ResidentName, String pidMI, boolean pidMC, boolean pidMS,String pidBio,String ppoNumber,String email,String bankCode,String bankAccount,boolean isReMarried,boolean isReEmployed,String pensionCode,String categoryCode,String disbursingCode)
    {
        // Alive request on the SecIrisManager path. It first refreshes the pidTimestamp field,
        // then has the manager encrypt the minimal PID from getPIDXMLSamsung. It builds the
        // request from the returned skey, pid_data and hmac plus the pension and bank fields.
        // pid_ts is taken from samsungPidTimestamp, which getPIDXMLSamsung sets, not from
        // pidTimestamp.
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long timeMils = System.currentTimeMillis();
        Date date = new Date(timeMils);
        Calendar calendar = GregorianCalendar.getInstance();
        calendar.setTime(date);
        // Updates the shared pidTimestamp field with the padded local time. This request does not
        // read it, since pid_ts uses samsungPidTimestamp.
        pidTimestamp = String.valueOf(calendar.get(Calendar.YEAR)) + "-"
                + (String.valueOf((calendar.get(Calendar.MONTH) + 1))
                .length() < 2 ? "0"
                + String.valueOf((calendar.get(Calendar.MONTH) + 1))
                : String.valueOf((calendar.get(Calendar.MONTH) + 1)))
                + "-"
                + (String.valueOf(calendar.get(Calendar.DAY_OF_MONTH))
                .length() < 2 ? "0"
                + String.valueOf(calendar.get(Calendar.DAY_OF_MONTH))
                : String.valueOf(calendar
                .get(Calendar.DAY_OF_MONTH)))
                + "T"
                + (String.valueOf(calendar.get(Calendar.HOUR_OF_DAY))
                .length() < 2 ? "0"
                + String.valueOf(calendar.get(Calendar.HOUR_OF_DAY))
                : String.valueOf(calendar
                .get(Calendar.HOUR_OF_DAY)))
                + ":"
                + (String.valueOf(calendar.get(Calendar.MINUTE))
                .length() < 2 ? "0"
                + String.valueOf(calendar.get(Calendar.MINUTE))
                : String.valueOf(calendar.get(Calendar.MINUTE)))
                + ":"
                + (String.valueOf(calendar.get(Calendar.SECOND))
                .length() < 2 ? "0"
                + String.valueOf(calendar.get(Calendar.SECOND))
                : String.valueOf(calendar.get(Calendar.SECOND)));

        SecIrisManager irisManager= SecIrisManager.getInstance();
        X509Certificate[] certificateChain= new X509Certificate[1];
        // encrypter must already be loaded. Its certificate is the single entry of the chain the
        // manager encrypts against, and its identifier later becomes ci.
        certificateChain[0]=encrypter.getCertificateChain();

        // ResidentName is passed to getPIDXMLSamsung, and the call writes samsungPidTimestamp as a
        // side effect that pid_ts depends on.
        byte[] encryptedPid= irisManager.getEncryptedPid(getPIDXMLSamsung(ResidentName),0,3,certificateChain);
        String base64Encoded_encrypted_pid_data= Base64.encodeToString(encryptedPid,Base64.DEFAULT);
        // These manager calls and their Base64 encoding run before the try, so their exceptions
        // propagate to the caller instead of producing null.
        String base64Encoded_encrypted_hmac= Base64.encodeToString(irisManager.getEncryptedHMAC(),Base64.DEFAULT);
        String base64Encoded_encrypted_skey= Base64.encodeToString(irisManager.getEncryptedSessionKey(),Base64.DEFAULT);

        try {
            String pidMarried = (isReMarried==true) ? "Y":"N";
            String pidReEmployed = (isReEmployed==true) ? "Y":"N";

            DocumentBuilderFactory documentFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder documentBuilder = documentFactory.newDocumentBuilder();
            Document document = documentBuilder.newDocument();
            Element rootElement = document.createElement("xml");
            document.appendChild(rootElement);

            Element device_id = document.createElement("device_id");
            rootElement.appendChild(device_id);
            device_id.appendChild(document.createTextNode(Global.deviceid));

            Element hash_key = document.createElement("hash_key");
            rootElement.appendChild(hash_key);
            hash_key.appendChild(document.createTextNode(Global.hash));

            // seq_no sits after hash_key, as in createAliveXMLForInFocus_EKYC, the other alive
            // builder that does not take encrypted values from the caller.
            Element seq_no = document.createElement("seq_no");
            rootElement.appendChild(seq_no);
            seq_no.appendChild(document.createTextNode(String.valueOf(Global.sequenceNumber)));

            Element activeCode = document.createElement("active_code");
            rootElement.appendChild(activeCode);
            activeCode.appendChild(document.createTextNode(Global.activeCode));

            Element sessionToken = document.createElement("session_token");
            rootElement.appendChild(sessionToken);
            sessionToken.appendChild(document.createTextNode(Global.sessionToken));

            Element elmName = document.createElement("resident_name");
            rootElement.appendChild(elmName);
            elmName.appendChild(document.createTextNode(ResidentName));

            Element elmEmail = document.createElement("email");
            rootElement.appendChild(elmEmail);
            elmEmail.appendChild(document.createTextNode(email));

            Element elmPPO = document.createElement("ppo_number");
            rootElement.appendChild(elmPPO);
            elmPPO.appendChild(document.createTextNode(ppoNumber));

            Element elmBankCode = document.createElement("bank_code");
            rootElement.appendChild(elmBankCode);
            elmBankCode.appendChild(document.createTextNode(bankCode));

            Element pen_code = document.createElement("pension_code");
            rootElement.appendChild(pen_code);
            pen_code.appendChild(document.createTextNode(pensionCode));

            Element cat_code = document.createElement("category_code");
            rootElement.appendChild(cat_code);
            cat_code.appendChild(document.createTextNode(categoryCode));

            Element dis_code = document.createElement("disbursing_code");
            rootElement.appendChild(dis_code);
            dis_code.appendChild(document.createTextNode(disbursingCode));

            Element elmBankAccount = document.createElement("bank_account");
            rootElement.appendChild(elmBankAccount);
            elmBankAccount.appendChild(document.createTextNode(bankAccount));

            Element elmReMarried = document.createElement("re_marriage");
            rootElement.appendChild(elmReMarried);
            elmReMarried.appendChild(document.createTextNode(pidMarried));

            Element elmReEmployed = document.createElement("re_employed");
            rootElement.appendChild(elmReEmployed);
            elmReEmployed.appendChild(document.createTextNode(pidReEmployed));

            Element elmSkey = document.createElement("skey");
            rootElement.appendChild(elmSkey);
            // skey, pid_data and hmac are the Base64 forms of the three values the manager
            // returned above.
            elmSkey.appendChild(document.createTextNode(base64Encoded_encrypted_skey));

            Element elmPidData = document.createElement("pid_data");
            elmPidData.appendChild(document.createTextNode(base64Encoded_encrypted_pid_data));
            rootElement.appendChild(elmPidData);

            Element elmHmac = document.createElement("hmac");
            elmHmac.appendChild(document.createTextNode(base64Encoded_encrypted_hmac));
            rootElement.appendChild(elmHmac);

            Element ci = document.createElement("ci");
            rootElement.appendChild(ci);
            ci.appendChild(document.createTextNode(encrypter.getCertificateIdentifier()));

            Element _pidTimestamp = document.createElement("pid_ts");
            rootElement.appendChild(_pidTimestamp);
            // pid_ts uses the millisecond, GMT+05:30 stamp from getPIDXMLSamsung, so its format
            // differs from the second-precision pid_ts sent by createAliveXMLForInFocus_EKYC.
            _pidTimestamp.appendChild(document.createTextNode(samsungPidTimestamp));

            Element btid = document.createElement("bt");
            rootElement.appendChild(btid);
            btid.appendChild(document.createTextNode("IIR"));

            Element fdc = document.createElement("fdc");
            rootElement.appendChild(fdc);
            fdc.appendChild(document.createTextNode("NA"));

            Element idc = document.createElement("idc");
            rootElement.appendChild(idc);
            // idc comes from Global.SAMSUNG_IDC_VALUE, as in
            // GenerateRegistrationXMLForIrisSAMSUNG.
            idc.appendChild(document.createTextNode(Global.SAMSUNG_IDC_VALUE));

            TransformerFactory transformerFactory = TransformerFactory.newInstance();
            Transformer transformer = transformerFactory.newTransformer();
            DOMSource domSource = new DOMSource(document);
            StringWriter stringWriter = new StringWriter();
            StreamResult streamResult = new StreamResult(stringWriter);
            transformer.transform(domSource, streamResult);
            // CR and LF are removed, which also joins the Base64.DEFAULT line wraps inside skey,
            // pid_data and hmac.
            return stringWriter.getBuffer().toString().replaceAll("\n|\r", "");
        }
        catch (Exception ex)
        {
            return null;
        }
    }


}
