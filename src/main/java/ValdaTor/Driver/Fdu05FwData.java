/*
 * Pulls a firmware data block from an ISensor and unpacks it into an FW_DATA record. parseFwData
 * sizes a byte buffer from FW_DATA_INTERNAL's layout, has the device's WriteFWData fill it, then
 * walks it field by field with a running offset, keeping white-balance points as value/scale
 * pairs. Read(FW_DATA, boolean[]) turns those pairs into floats and fills fields that older layout
 * versions lack with defaults. Read(boolean[]) builds on that to update m_fwData, which GetFwData
 * exposes. The raw bytes of the latest transfer stay in fwDataBuffer for GetFwDataInternalBuffer.
 */
package ValdaTor.Driver;

public class Fdu05FwData
{
    //*****************************
    //        Internal Data
    //******************************

    private static final int FWDATA_DEFAULT_LOWER_PART_ENHANCEMENT_POS = 200;
    /**
     * These defaults are substituted by Read for fields an older layout version lacks: sharpness
     * and lower-part enhancement below version 2, gain below version 3.
     */
    private static final int FWDATA_DEFAULT_LOWER_PART_ENHANCEMENT_LEVEL = 5;
    private static final int FWDATA_DEFAULT_SHARPNESS_LEVEL = 6;
    private static final int FWDATA_DEFAULT_SHARPNESS_MIN = 10;
    private static final int FWDATA_DEFAULT_SHARPNESS_MAX = 30;
    private static final int FWDATA_DEAULT_GAIN_VALUE = 8;
    private static final int SGDEV_SN_LEN = 15;
    /**
     * Record updated by Read(boolean[]) and returned by GetFwData; it starts as a freshly
     * constructed FW_DATA whose numbers and arrays are all zero.
     */
    private FW_DATA m_fwData;
    byte[] header;
    /**
     * Raw bytes from the most recent parseFwData call, replaced with a new array on every call,
     * including one whose transfer fails.
     */
    byte[] fwDataBuffer;
    /**
     * Device whose WriteFWData supplies the bytes that parseFwData decodes.
     */
    private ISensor m_device;

    /**
     * Copies the first 16 bytes of dat into header, so dat must hold at least 16 bytes or an
     * ArrayIndexOutOfBoundsException is thrown; the device is not accessed here.
     */
    public Fdu05FwData(ISensor mDevice, byte[] dat)
    {
        m_device = mDevice;
        header = new byte[16];
        for (int i = 0; i < 16; i++)
            header[i] = dat[i];
        // FW_DATA is an inner class, so it can only be created through an enclosing Fdu05FwData
        // instance such as this one.
        setM_fwData(new FW_DATA());
    }

    //*****************************
    //        Type Definitions
    //******************************

    //*****************************
    //   Background Image Info
    //******************************
    // * image width : 150
    // * image height: 100
    public static final int BACKGROUND_IMAGE_WIDTH = 150;
    public static final int BACKGROUND_IMAGE_HEIGHT = 100;

    //*****************************
    //       Sensor Window
    //******************************
    public static class SENSOR_WINDOW
    {
        short left;
        short top;
        short right;
        short bottom;
        /**
         * Byte size of the four coordinates as they lie in the device buffer, where parseFwData
         * reads them in left, top, right, bottom order.
         */
        public static int length()
        {
            return DataConversion.shortLength * 4;
        }
    }

    //*****************************
    //   Brightness Correction
    //******************************
    private static final int SIZE_OF_BLEND_CURVE = 256;
    private static final int BLC_NUM_OF_REGIONS = 16;

    //*****************************
    //      WhiteBalancePoint
    //******************************
    private static final int XBOX = 30;
    private static final int YBOX = 40;
    /**
     * Point counts are one more than box counts, giving the 41 by 31 grids that the constructors
     * allocate with literal sizes.
     */
    private static final int XPOINT = XBOX + 1;
    private static final int YPOINT = YBOX + 1;


    private static final int FW_DATA_VERSION = 3;

    //*****************************
    //         Point
    //******************************
    private static class Point_
    {
        float x;
        float y;
        public static int length()
        {
            // Size of the converted in-memory point, two floats; the device buffer holds points in
            // DECIMAL_POINT form instead.
            return DataConversion.floatLength * 2;
        }
    }


    //*****************************
    //       Decimal point
    //******************************
    private static class DECIMAL_
    {
        /**
         * Fixed-point number whose scale byte holds hundredths added to value; ConvertToPoint
         * turns value 12 with scale 34 into 12.34.
         */
        short value;
        byte scale;
        public  static int length()
        {
            return DataConversion.shortLength + DataConversion.byteLength;
        }
    }

    private static class DECIMAL_POINT
    {
        DECIMAL_ x;
        DECIMAL_ y;
        public DECIMAL_POINT()
        {
            x = new DECIMAL_();
            y = new DECIMAL_();
        }
        public  static int length()
        {
            // One point is an x and a y DECIMAL_, so parseFwData advances a literal 6 bytes per
            // point, the x half at offsets 0 to 2 and the y half at 3 to 5.
            return DECIMAL_.length() *2;
        }
    }

    //*****************************
    //         Sharpness
    //******************************

    private static class SHARPNESS
    {
        byte level;
        byte min;
        byte max;
        public static int length()
        {
            return DataConversion.byteLength * 3;
        }
    }

    //*****************************
    //    Lower Part Enhancement
    //******************************
    private static class LOWER_PART_ENHANCEMENT
    {
        short position;
        byte level;
        public static int length()
        {
            // The position short comes before the level byte, the order parseFwData reads them in.
            return DataConversion.byteLength + DataConversion.shortLength;
        }
    }

    //*****************************
    //         FW Data
    //******************************
    public class FW_DATA
    {
        /**
         * Decoded record handed to callers; unlike FW_DATA_INTERNAL it keeps white-balance points
         * as floats.
         */
        short version;
        int    reserved;
        SENSOR_WINDOW sensorWindow ;
        short[]   blcRegions;
        Point_[][]    points;
        byte[][] backgroundImage;
        short    brightnessLevel;
        short    contrastLevel;
        byte[]    blendCurve;
        SHARPNESS sharpness;
        LOWER_PART_ENHANCEMENT lowerPartEnhancement;
        short gain;
        short checksum;
        public FW_DATA()
        {
             sensorWindow = new SENSOR_WINDOW();
             blcRegions = new short[BLC_NUM_OF_REGIONS];

             // First index 0 to 40 and second 0 to 30, matching YPOINT and XPOINT; ConvertToPoint
             // and parseFwData walk the same bounds.
             points = new Point_[41][31];
            for(int i = 0; i < 41; i++)
            {
                for(int j = 0; j < 31; j++)
                {
                    points[i][j] = new Point_();
                }
            }
            // The first index runs over the 150 width values and the second over the 100 height
            // values, 15000 bytes in all.
            backgroundImage = new byte[BACKGROUND_IMAGE_WIDTH][BACKGROUND_IMAGE_HEIGHT];
            blendCurve = new byte[SIZE_OF_BLEND_CURVE];
            sharpness = new SHARPNESS();
            lowerPartEnhancement = new LOWER_PART_ENHANCEMENT();
        }
        /**
         * Sums this record's field sizes, counting points as two floats each; parseFwData sizes
         * its buffer from FW_DATA_INTERNAL.length, which counts points in their device form.
         */
        public int length()
        {
            int length = 0;
            length += DataConversion.shortLength;  //version
            length += DataConversion.intLength; //reserved
             //Sensor Window
            length += SENSOR_WINDOW.length();

             //BlcRegions
            length += BLC_NUM_OF_REGIONS * DataConversion.shortLength;

             //WhiteBalancePoint
        length += Point_.length() * 41 * 31;

             //BackgroundImage
            length += DataConversion.byteLength * BACKGROUND_IMAGE_WIDTH *
                    BACKGROUND_IMAGE_HEIGHT;
             length += DataConversion.shortLength;  //brightness
             length += DataConversion.shortLength;  //contrast
             length += DataConversion.byteLength * SIZE_OF_BLEND_CURVE;
             length += SHARPNESS.length();
             length +=LOWER_PART_ENHANCEMENT.length();
             //gain
             length += DataConversion.shortLength;
             //checksum
             length +=DataConversion.shortLength;
             return length;
        }
    }


    /**
     * Adds scale/100 to value for each coordinate, so value -3 with scale 50 gives -3 + 0.5 =
     * -2.5. Both grids must already hold 41 by 31 allocated elements, as both constructors ensure.
     */
    private void ConvertToPoint(DECIMAL_POINT[][] decimalPoints, Point_[][] points)
    {
        for (int i = 0; i < 41; i++)
        {
            for (int j = 0; j < 31; j++)
            {
                points[i][j].x = decimalPoints[i][j].x.value + (float)decimalPoints[i][j].x.scale / 100;
                points[i][j].y = decimalPoints[i][j].y.value + (float)decimalPoints[i][j].y.scale / 100;
            }
        }
    }

    
    /**
     * Mirrors the device buffer field for field; its length() is the byte count parseFwData
     * requests, which includes the version 2 and 3 tail fields even when an older version leaves
     * them unread.
     */
    private class FW_DATA_INTERNAL
    {
        short version;
        int reserved;
        SENSOR_WINDOW sensorWindow;
        short[] blcRegions;
        DECIMAL_POINT[][] points;
        byte[][] backgroundImage; // Background img
        short brightnessLevel;// Brightness change
        short contrastLevel;// Contrast change
        byte[] blendCurve;
        SHARPNESS sharpness;
        LOWER_PART_ENHANCEMENT lowerPartEnhancement;
        short gain;
        short checksum;


        private FW_DATA_INTERNAL()
        {
            sensorWindow = new SENSOR_WINDOW();
            blcRegions = new short[BLC_NUM_OF_REGIONS];
            points = new DECIMAL_POINT[41][31];
            for(int i = 0; i < 41; i++)
            {
                for(int j = 0; j < 31; j++)
                {
                    points[i][j] = new DECIMAL_POINT();
                }
            }
            backgroundImage = new byte[BACKGROUND_IMAGE_WIDTH][BACKGROUND_IMAGE_HEIGHT];
            blendCurve = new byte[SIZE_OF_BLEND_CURVE];
            sharpness = new SHARPNESS();
            lowerPartEnhancement = new LOWER_PART_ENHANCEMENT();

        }

        public int length()
        {
            int length = 0;
            length += DataConversion.shortLength;  //version
            length += DataConversion.intLength; //reserved
            //Sensor Window
            length += SENSOR_WINDOW.length();

            //BlcRegions
            length += BLC_NUM_OF_REGIONS * DataConversion.shortLength;

            //WhiteBalancePoint
            length += DECIMAL_POINT.length() * 41 * 31;

            //BackgroundImage
            length += DataConversion.byteLength * BACKGROUND_IMAGE_WIDTH *
                    BACKGROUND_IMAGE_HEIGHT;
            length += DataConversion.shortLength;  //brightness
            length += DataConversion.shortLength;  //contrast
            length += DataConversion.byteLength * SIZE_OF_BLEND_CURVE;
            length += SHARPNESS.length();
            length +=LOWER_PART_ENHANCEMENT.length();
            //gain
            length += DataConversion.shortLength;
            //checksum
            length +=DataConversion.shortLength;
            return length;
        }

    }


    /**
     * Returns whether the device transfer succeeded, but the copy below runs either way: after a
     * failed transfer fwData_I keeps its zero values, version 0 takes the version 1 branch, and
     * fwData gets default sharpness, enhancement and gain.
     */
    public boolean Read(FW_DATA fwData, boolean[] isEncrypted)
    {
        FW_DATA_INTERNAL fwData_I = new FW_DATA_INTERNAL();
        boolean ret = parseFwData(fwData_I);

        fwData.version = fwData_I.version;

         fwData.sensorWindow.left = fwData_I.sensorWindow.left;
         fwData.sensorWindow.top = fwData_I.sensorWindow.top;
         fwData.sensorWindow.right = fwData_I.sensorWindow.right;
         fwData.sensorWindow.bottom = fwData_I.sensorWindow.bottom;

         for (int i = 0; i < BLC_NUM_OF_REGIONS; i++)
         {
         fwData.blcRegions[i] = fwData_I.blcRegions[i];
         }

         // Writes each converted point into the float grid already allocated in fwData.
         ConvertToPoint(fwData_I.points, fwData.points);

         // Each row reference is assigned, so fwData shares the inner byte arrays of the temporary
         // record instead of holding copies.
         for (int i = 0; i < (int)fwData_I.backgroundImage.length; i++)
         {
         fwData.backgroundImage[i] = fwData_I.backgroundImage[i];
         }

         fwData.brightnessLevel = fwData_I.brightnessLevel;
         fwData.contrastLevel = fwData_I.contrastLevel;
         fwData.checksum = fwData_I.checksum;

         for (int i = 0; i < (int)fwData_I.blendCurve.length; i++)
         {
         fwData.blendCurve[i] = fwData_I.blendCurve[i];
         }


         // Version 3 supplies every field; version 2 lacks only gain, which falls back to 8;
         // anything below 2, including the 0 left by a failed transfer, gets sharpness 6, 10 and
         // 30 plus the default enhancement and gain.
         if (fwData_I.version >= 3)
         {			
             fwData.sharpness.level = fwData_I.sharpness.level;
             fwData.sharpness.min = fwData_I.sharpness.min;
             fwData.sharpness.max = fwData_I.sharpness.max;
         
             fwData.lowerPartEnhancement.position = fwData_I.lowerPartEnhancement.position;
             fwData.lowerPartEnhancement.level = fwData_I.lowerPartEnhancement.level;
         
             fwData.gain = fwData_I.gain;
         }
         else
         {         
             if(fwData_I.version >= 2)
             {   
                //v2
                 fwData.sharpness.level = fwData_I.sharpness.level;
                 fwData.sharpness.min = fwData_I.sharpness.min;
                 fwData.sharpness.max = fwData_I.sharpness.max;
             
                 fwData.lowerPartEnhancement.position = fwData_I.lowerPartEnhancement.position;
                 fwData.lowerPartEnhancement.level = fwData_I.lowerPartEnhancement.level;
             }
            else
            {               
                 //v1
                 fwData.sharpness.level = (byte)FWDATA_DEFAULT_SHARPNESS_LEVEL;
                 fwData.sharpness.min = (byte)FWDATA_DEFAULT_SHARPNESS_MIN;
                 fwData.sharpness.max = (byte)FWDATA_DEFAULT_SHARPNESS_MAX;            
                 // 200 taken as a signed byte value (-56)
                 fwData.lowerPartEnhancement.position = (short)((short)FWDATA_DEFAULT_LOWER_PART_ENHANCEMENT_POS - 256);
                 fwData.lowerPartEnhancement.level = (byte)FWDATA_DEFAULT_LOWER_PART_ENHANCEMENT_LEVEL;
            
            }
            //v1 and v2
             fwData.gain = (byte)FWDATA_DEAULT_GAIN_VALUE; //channel gain default value
         }

         // isEncrypted is written only after a successful parse and when the caller passed an
         // array, which then needs at least one element.
         if (ret && isEncrypted != null)
         {
         isEncrypted[0] = false;
         }
        return ret;
    }
    /**
     * Reads into a temporary record and publishes it to m_fwData only on success, so a failed read
     * leaves the previous data in place.
     */
    public boolean Read(boolean[] isEncrypted)
    {
        FW_DATA tempFw = new FW_DATA();
        boolean ret = Read(tempFw, isEncrypted);
        if(ret) {
            // Fields are assigned by reference, so m_fwData takes over tempFw's arrays and nested
            // objects instead of copying their contents.
            getM_fwData().version = tempFw.version;
            getM_fwData().reserved = tempFw.reserved;
            getM_fwData().sensorWindow = tempFw.sensorWindow;
            getM_fwData().blcRegions = tempFw.blcRegions;
            getM_fwData().points = tempFw.points;
            getM_fwData().backgroundImage = tempFw.backgroundImage;
            getM_fwData().brightnessLevel = tempFw.brightnessLevel;
            getM_fwData().contrastLevel = tempFw.contrastLevel;
            getM_fwData().blendCurve = tempFw.blendCurve;
            getM_fwData().sharpness = tempFw.sharpness;
            getM_fwData().lowerPartEnhancement = tempFw.lowerPartEnhancement;
            getM_fwData().gain = tempFw.gain;
            getM_fwData().checksum = tempFw.checksum;
        }
        return ret;

    }

    /**
     * Returns the live record, whose fields a later successful Read(boolean[]) overwrites in
     * place, so earlier callers see the change.
     */
    public FW_DATA GetFwData() {
        return getM_fwData();
    }

    public byte[] GetFwDataInternalBuffer()
    {
        // Null until parseFwData has run; afterwards the raw buffer of the latest transfer,
        // whether or not it succeeded.
        return fwDataBuffer;
    }

    boolean parseFwData(FW_DATA_INTERNAL fwData)
    {
        // Built only to compute the buffer size; decoded values go into fwData.
        FW_DATA_INTERNAL tempFwData = new FW_DATA_INTERNAL();
        int baseOffset = 0;
        byte[] byteArray;
        int fwDataBufferLength = tempFwData.length();
        fwDataBuffer = new byte[fwDataBufferLength];
        // the device fills the buffer with its firmware data
        long err = m_device.WriteFWData(fwDataBuffer, fwDataBufferLength, false);
        // A nonzero result returns false with fwData untouched. On success each read below
        // advances baseOffset by the bytes it consumed, so the order of these steps must match the
        // device layout exactly.
        if (err == 0)
        {
            byteArray = new byte[2];
            // Each multi-byte field reaches DataConversion with its bytes in the reverse of buffer
            // order, here the byte at baseOffset + 1 first.
            byteArray[0] = fwDataBuffer[baseOffset + 1];
            byteArray[1] = fwDataBuffer[baseOffset];
            fwData.version = DataConversion.toShort(byteArray);
            baseOffset += DataConversion.shortLength;

            byteArray = new byte[4];
            byteArray[0] = fwDataBuffer[baseOffset + 3];
            byteArray[1] = fwDataBuffer[baseOffset + 2];
            byteArray[2] = fwDataBuffer[baseOffset + 1];
            byteArray[3] = fwDataBuffer[baseOffset];
            fwData.reserved = DataConversion.toInt(byteArray);
            baseOffset += DataConversion.intLength;

            // The four window shorts are read at fixed offsets 0 to 7, and baseOffset moves once
            // after all of them.
            SENSOR_WINDOW rcTmpSensorWin = fwData.sensorWindow;
            byteArray = new byte[2];
            byteArray[0] = fwDataBuffer[baseOffset + 1];
            byteArray[1] = fwDataBuffer[baseOffset];
            rcTmpSensorWin.left = DataConversion.toShort(byteArray);

            byteArray = new byte[2];
            byteArray[0] = fwDataBuffer[baseOffset + 3];
            byteArray[1] = fwDataBuffer[baseOffset + 2];
            rcTmpSensorWin.top = DataConversion.toShort(byteArray);

            byteArray = new byte[2];
            byteArray[0] = fwDataBuffer[baseOffset + 5];
            byteArray[1] = fwDataBuffer[baseOffset + 4];
            rcTmpSensorWin.right = DataConversion.toShort(byteArray);

            byteArray = new byte[2];
            byteArray[0] = fwDataBuffer[baseOffset + 7];
            byteArray[1] = fwDataBuffer[baseOffset + 6];
            rcTmpSensorWin.bottom = DataConversion.toShort(byteArray);

            baseOffset += SENSOR_WINDOW.length();

            for (int i = 0; i < BLC_NUM_OF_REGIONS; i++)
            {
                byteArray = new byte[2];
                // Region i occupies bytes baseOffset + 2i and baseOffset + 2i + 1, so region 3
                // reads offsets 6 and 7.
                byteArray[0] = fwDataBuffer[baseOffset + 1 + i * 2];
                byteArray[1] = fwDataBuffer[baseOffset + i * 2];
                fwData.blcRegions[i] = DataConversion.toShort(byteArray);
            }
            baseOffset += fwData.blcRegions.length * DataConversion.shortLength;

            // Points are stored row by row, 6 bytes each: x value in 2 bytes, x scale, y value in
            // 2 bytes, y scale.
            for (int i = 0; i < 41; i++) {
                for (int j = 0; j < 31; j++) {
                    byteArray = new byte[2];
                    byteArray[0] = fwDataBuffer[baseOffset + 1];
                    byteArray[1] = fwDataBuffer[baseOffset];
                    fwData.points[i][j].x.value = DataConversion.toShort(byteArray);
                    fwData.points[i][j].x.scale = fwDataBuffer[baseOffset + 2];

                    byteArray = new byte[2];
                    byteArray[0] = fwDataBuffer[baseOffset + 4];
                    byteArray[1] = fwDataBuffer[baseOffset + 3];
                    fwData.points[i][j].y.value = DataConversion.toShort(byteArray);
                    fwData.points[i][j].y.scale = fwDataBuffer[baseOffset + 5];
                    baseOffset += 6;
                }
            }

            // Each run of 100 consecutive bytes fills one backgroundImage[i], for 150 runs.
            for (int i = 0; i < BACKGROUND_IMAGE_WIDTH; i++)
            for (int j = 0; j < BACKGROUND_IMAGE_HEIGHT; j++)
            {
                fwData.backgroundImage[i][j] = fwDataBuffer[baseOffset ];
                baseOffset++;
            }

            byteArray = new byte[2];
            byteArray[0] = fwDataBuffer[baseOffset + 1];
            byteArray[1] = fwDataBuffer[baseOffset];

            fwData.brightnessLevel = DataConversion.toShort(byteArray);
            baseOffset += DataConversion.shortLength;

            byteArray = new byte[2];
            byteArray[0] = fwDataBuffer[baseOffset + 1];
            byteArray[1] = fwDataBuffer[baseOffset];
            fwData.contrastLevel = DataConversion.toShort(byteArray);
            baseOffset += DataConversion.shortLength;

            for (int i = 0; i < (int)fwData.blendCurve.length; i++) {
                fwData.blendCurve[i] = fwDataBuffer[baseOffset];
                baseOffset++;
            }
          
            //version 2
            if(fwData.version >= 2)
            {
                // Level, min and max sit at offsets 0 to 2; they exist only from version 2, so for
                // version 1 the offset stops after the blend curve and the remaining buffer bytes
                // are ignored.
                fwData.sharpness.level = fwDataBuffer[baseOffset];
                fwData.sharpness.min = fwDataBuffer[baseOffset +1 ];
                fwData.sharpness.max = fwDataBuffer[baseOffset + 2];
                baseOffset += SHARPNESS.length();

                byteArray = new byte[2];
                byteArray[0] = fwDataBuffer[baseOffset + 1];
                byteArray[1] = fwDataBuffer[baseOffset];
                // The position short precedes the level byte at offset 2.
                fwData.lowerPartEnhancement.position = DataConversion.toShort(byteArray);
                fwData.lowerPartEnhancement.level = fwDataBuffer[baseOffset + 2];
                baseOffset += LOWER_PART_ENHANCEMENT.length();
            }
            //version 3
            if(fwData.version >= 3)
            {
                // Gain and checksum exist only from version 3; below that, checksum keeps the 0 it
                // has in the fresh record Read passes in.
                byteArray = new byte[2];
                byteArray[0] = fwDataBuffer[baseOffset + 1];
                byteArray[1] = fwDataBuffer[baseOffset];
                fwData.gain = DataConversion.toShort(byteArray);
                baseOffset += DataConversion.shortLength;

                byteArray = new byte[2];
                byteArray[0] = fwDataBuffer[baseOffset + 1];
                byteArray[1] = fwDataBuffer[baseOffset];
                fwData.checksum = DataConversion.toShort(byteArray);
                baseOffset += DataConversion.shortLength;
            }

            return true;
        }

        return false;
    }

    public FW_DATA getM_fwData() {
        return m_fwData;
    }

    /**
     * Replaces the record object outright, unlike Read(boolean[]), which updates the fields of the
     * existing object.
     */
    public void setM_fwData(FW_DATA m_fwData) {
        this.m_fwData = m_fwData;
    }

}
