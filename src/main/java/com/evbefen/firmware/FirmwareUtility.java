/*
 * Helpers for raw firmware bytes: reading a little-endian int, measuring a zero-terminated byte
 * string, and writing a byte array to a file.
 */
package com.evbefen.firmware;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class FirmwareUtility {
    public static int convertToInteger( byte[] buffer ) {
        ByteBuffer byteBuffer = ByteBuffer.wrap( buffer );

        // Little-endian means the first byte is the least significant, so bytes 01 00 00 00 give
        // 1. Only the first four bytes are read, and fewer than four make getInt throw
        // BufferUnderflowException.
        byteBuffer.order( ByteOrder.LITTLE_ENDIAN );

        return byteBuffer.getInt();
    }

    public static int getStrLen( byte[] str ) {
        int len;

        if( str == null ) return 0;

        len = 0;

        // Counts bytes up to the first zero, so {65, 66, 0, 67} gives 2. With no zero byte, the
        // whole length is returned.
        for( int i = 0; i < str.length; i++ ) {
            if( str[i] != 0x00 ) {
                len++;
            } else {
                break;
            }
        }

        return len;
    }

    public static boolean saveBin( String path, byte[] data ) {
        boolean result = false;

        try {
            File file = new File( path );
            try ( FileOutputStream fos = new FileOutputStream( file ) ) {
                fos.write( data );
                fos.flush();
            }

            // Any exception from opening or writing, including one from a null data array, makes
            // the method return false. An existing file at path is overwritten.
            result = true;
        } catch( Exception e ) {
            result = false;
        }

        return result;
    }
}
