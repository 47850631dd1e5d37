/*
 * Converts between byte arrays and standard Base64 text with the '+' and '/' alphabet and '='
 * padding, using two lookup tables filled in static initializers. encode packs each 3 input bytes
 * into 4 table characters and pads the last group. decode first compacts away spaces, tabs, CR and
 * LF with removeWhitespace, then rebuilds bytes from 6-bit values while checking characters with
 * isBase64Char and isPad. Null input gives null in both directions, and decode also gives null for
 * a length not divisible by four or a bad group it detects.
 */
package app.core.utils.crypto;

/**
 * Base64工具类
 */
public final class Base642 {

    public final static char PAD = '=';

    //移位数
    public final static int BYTE_BITS = 8;
    public final static int NIBBLE_BITS = 4;
    public final static int BITS_16 = 16;

    public final static int INPUT_BLOCK_BITS = 24;//8*3,3个8位字节，等于4个6位值
    public final static int ALPHABET_SIZE = 64;//Base64字符编码表大小
    public final static int ASCII_SIZE = 128;//ASCII字符表大小

    /**
     * 解码表
     */
    public final static int MIN_BYTE = -128;
    /**
     * Indexed by character code below 128; every entry starts at -1, so isBase64Char rejects
     * anything outside the alphabet, '=' included.
     */
    public final static byte[] DECODE_TABLE = new byte[ASCII_SIZE];
    static {
        // 填充无效值
        for (int i = 0; i < ASCII_SIZE; i++) {
            DECODE_TABLE[i] = -0x01;
        }
        //类似于 A-Z
        for (int i = 'Z'; i >= 'A'; i--) {
            DECODE_TABLE[i] = (byte)(i - 'A');
        }
        //类似于a-z
        for (int i = 'z'; i >= 'a'; i--) {
            DECODE_TABLE[i] = (byte)(i - 'a' + 26);
        }
        //类似于0-9
        for (int i = '9'; i >= '0'; i--) {
            DECODE_TABLE[i] = (byte)(i - '0' + 52);
        }
        // 填充'+'和'/'
        DECODE_TABLE['+'] = 62;
        DECODE_TABLE['/'] = 63;
    }

    /**
     * Base64编码表
     */
    public final static char[] ENCODE_TABLE = new char[ALPHABET_SIZE];
    static {
        // 填充26(ox1A)个ASCII值
        for (int i = 0; i <= 25; i++) {
            ENCODE_TABLE[i] = (char)('A' + i);
        }
        for (int i = 26, j = 0; i <= 51; i++, j++) {
            ENCODE_TABLE[i] = (char)('a' + j);
        }
        for (int i = 52, j = 0; i <= 61; i++, j++) {
            ENCODE_TABLE[i] = (char)('0' + j);
        }
        ENCODE_TABLE[62] = '+';
        ENCODE_TABLE[63] = '/';
    }


    /**
     * Base64编码
     * @param binaryData 二进制
     * @return string
     */
    public static String encode(byte[] binaryData) {
        if (binaryData == null) {
            return null;
        }
        // Works in bits: the remainder of n*8 modulo 24 can only be 0, 8 or 16, and it picks the
        // tail case in the switch below.
        int lengthDataBits = binaryData.length * BYTE_BITS;
        //Base64需要将原字节编码为每8位写为6位
        if (lengthDataBits == 0) {
            return "";
        }
        int fewerThan24bits = lengthDataBits % INPUT_BLOCK_BITS; // 余数
        int numberTriplets = lengthDataBits / INPUT_BLOCK_BITS;
        // Output length is 4*ceil(n/3); for 4 bytes, 32 bits give one full triplet plus a
        // remainder of 8, so two quartets and 8 characters.
        int numberQuartet = fewerThan24bits != 0 ? numberTriplets + 1 : numberTriplets;
        // 预计返回大小: (Array.length / 3) * 4
        char returnChar[] = new char[numberQuartet * 4];

        int index, nextIndex, dataIndex = 0, encodedIndex = 0;
        byte k, l, b1, b2, b3;

        for (int i = 0; i < numberTriplets; i++) {
            //从8-bit每次取三个字节
            index = dataIndex++;
            nextIndex = dataIndex++;
            b1 = binaryData[index];
            b2 = binaryData[nextIndex];
            b3 = binaryData[dataIndex];
            dataIndex++;
            //取第一个字节的后六位与第二个字节的前两位 和 第2个字节的低四位和第三个字节的高位
            l = (byte)(b2 & 0x0f);
            k = (byte)(b1 & 0x03);
            // Bytes are signed, so shifting a negative one right copies the sign bit into the top;
            // the XOR clears those copies so the index stays in 0..63, e.g. 0xFF >> 2 is -1, and
            // XOR 0xc0 leaves 0x3F = 63 after the cast.
            byte val1 = (b1 & 0x80) == 0 ? (byte)(b1 >> 2) : (byte)((b1) >> 2 ^ 0xc0);//b1 >> 2 负数时前2位需异或0xc0（11000000）
            byte val2 = ((b2 & 0x80) == 0) ? (byte) (b2 >> 4) : (byte) ((b2) >> 4 ^ 0xf0);//b2 >> 4 前4位无符号，需加上0xf0（11110000)
            byte val3 = ((b3 & 0x80) == 0) ? (byte) (b3 >> 6) : (byte) ((b3) >> 6 ^ 0xfc);//b3 >> 6 前6位无符号，需加上0xfc（11111100)
            //重新通过 4+4， 2 + 6的方式，填充入4个6字节位
            returnChar[encodedIndex++] = ENCODE_TABLE[val1];
            // For "Man" (77, 97, 110): 77>>2 = 19 gives 'T', 1<<4 | 97>>4 = 22 gives 'W', 1<<2 |
            // 110>>6 = 5 gives 'F', and 110 & 0x3f = 46 gives 'u', so "TWFu".
            returnChar[encodedIndex++] = ENCODE_TABLE[k << 4 | val2];
            returnChar[encodedIndex++] = ENCODE_TABLE[l << 2 | val3];
            //取原字节的后6位
            returnChar[encodedIndex++] = ENCODE_TABLE[b3 & 0x3f];
        }
        // 不满三个字节的处理也就是补全字符=
        switch (fewerThan24bits) {
            // One leftover byte gives two characters, its top six bits and then its low two bits
            // shifted up, followed by two pads; 'M' (77) encodes as "TQ==".
            case BYTE_BITS:
                b1 = binaryData[dataIndex];
                k = (byte)(b1 & 0x03);
                byte val1 = ((b1 & 0x80) == 0) ? (byte) (b1 >> 2) : (byte) ((b1) >> 2 ^ 0xc0);
                //填充字节，补全一个A之类的
                returnChar[encodedIndex++] = ENCODE_TABLE[val1];
                returnChar[encodedIndex++] = ENCODE_TABLE[(k << 4)];
                returnChar[encodedIndex++] = PAD;
                returnChar[encodedIndex++] = PAD;
                break;
            // Two leftover bytes give three characters and one pad; the third carries the low four
            // bits of the second byte followed by two zero bits.
            case BITS_16:
                b1 = binaryData[dataIndex];
                nextIndex = dataIndex + 1;
                b2 = binaryData[nextIndex];
                l = (byte)(b2 & 0x0f);
                k = (byte)(b1 & 0x03);

                byte val2 =  ((b1 & 0x80) == 0) ? (byte) (b1 >> 2) : (byte) ((b1) >> 2 ^ 0xc0);
                byte val3 =  ((b2 & 0x80) == 0) ? (byte) (b2 >> 4) : (byte) ((b2) >> 4 ^ 0xf0);

                returnChar[encodedIndex++] = ENCODE_TABLE[val2];
                returnChar[encodedIndex++] = ENCODE_TABLE[val3 | (k << 4)];
                returnChar[encodedIndex++] = ENCODE_TABLE[l << 2];
                returnChar[encodedIndex++] = PAD;
                break;
            default:
                break;
        }
        return new String(returnChar);
    }

    /**
     * Base64解码
     */
    public static byte[] decode(final String str) {
        if (str == null) {
            return null;
        }
        final char[] array = str.toCharArray();
        // Whitespace is stripped from a copy of the string's characters; len counts only the kept
        // ones, and the array beyond len is ignored.
        final int len = removeWhitespace(array);

        if (len % 4 != 0) {
            return null;// 四个字节一组，所以不足的话，肯定是解码错误
        }

        final int numberQuadruple = len / 4;

        // Empty or all-whitespace input decodes to an empty array, not null.
        if (numberQuadruple == 0) {
            return new byte[0];
        }
        //开始解码
        final byte decodedData[] = new byte[numberQuadruple * 3];

        char d1, d2, d3, d4;
        byte b1, b2, b3, b4;
        int i = 0, j = 0;

        //解码最后一组之前的所有组，因为最后一个可能填充字符
        for (int quad = 0; quad < numberQuadruple - 1; quad++) {
            // Groups before the last may hold no padding, because '=' fails isBase64Char.
            d1 = array[i++];
            if(!isBase64Char(d1)){
                return null;
            }
            d2 = array[i++];
            if(!isBase64Char(d2)){
                return null;
            }
            d3 = array[i++];
            if(!isBase64Char(d3)){
                return null;
            }
            d4 = array[i++];
            if(!isBase64Char(d4)){
                return null;
            }
            //重新获取到六位数
            b1 = DECODE_TABLE[d1];
            b2 = DECODE_TABLE[d2];
            b3 = DECODE_TABLE[d3];
            b4 = DECODE_TABLE[d4];
            //重新获得八位字节
            decodedData[j++] = (byte)(b1 << 2 | b2 >> 4);
            //第二个八位字节为b2的后4位加上b3的高4位
            decodedData[j++] = (byte)((b2 & 0xf) << 4 | b3 >> 2 & 0xf);
            decodedData[j++] = (byte)(b3 << 6 | b4);
        }

        //==================== 最后一组 ===================
        d1 = array[i++];
        if(!isBase64Char(d1)){
            return null;
        }
        d2 = array[i++];
        if(!isBase64Char(d2)){
            return null;
        }

        // The last group needs real characters in its first two places; d3 and d4 then decide
        // between 3, 1 or 2 output bytes.
        b1 = DECODE_TABLE[d1];
        b2 = DECODE_TABLE[d2];
        d3 = array[i++];
        d4 = array[i++];

        byte[] tmp = null;
        if (isBase64Char(d3) && isBase64Char(d4)) { //最后一组没有填充字符
            b3 = DECODE_TABLE[d3];
            b4 = DECODE_TABLE[d4];
            decodedData[j++] = (byte)(b1 << 2 | b2 >> 4);
            decodedData[j++] = (byte)((b2 & 0xf) << 4 | b3 >> 2 & 0xf);
            decodedData[j++] = (byte)(b3 << 6 | b4);
        } else if (isPad(d3) && isPad(d4)) { //8位等效，有两个填充字符
//不够一组,填充字符个数为2个
            if ((b2 & 0xf) != 0) { // 最后一组后4位须为0，否则不合法
                return null;
            }
            // After the loop j equals 3*(n-1), so the copied prefix plus one byte ends at tmp[j];
            // "TQ==" gives b1 = 19, b2 = 16 and 19<<2 | 16>>4 = 77, the byte 'M'.
            tmp = new byte[(numberQuadruple - 1) * 3 + 1];
            System.arraycopy(decodedData, 0, tmp, 0, (numberQuadruple - 1) * 3);
            tmp[j] = (byte)(b1 << 2 | b2 >> 4);
        } else if (!isPad(d3) && isPad(d4)) {//16位等效,有一个填充字符
            b3 = DECODE_TABLE[d3];
            // With one pad only the top four bits of b3 are data, so its low two bits must be
            // zero.
            if ((b3 & 0x3) != 0) {
                return null;
            }
            // 补一组，填充字符个数为1个
            tmp = new byte[(numberQuadruple - 1) * 3 + 2];
            System.arraycopy(decodedData, 0, tmp, 0, (numberQuadruple - 1) * 3);
            tmp[j++] = (byte)(b1 << 2 | b2 >> 4);
            tmp[j] = (byte)(b3 >> 2 & 0xf | (b2 & 0xf) << 4);
        } else {
            return null;// 最后一组不合法
        }
        // tmp is set only when padding shortened the result; otherwise the full 3-bytes-per-group
        // buffer is returned.
        return tmp == null ? decodedData : tmp;
    }

    /**
     * Moves every non-whitespace character to the front in order and returns how many were kept;
     * null gives 0.
     */
    public static int removeWhitespace(final char[] chars) {
        if (chars == null) {
            return 0;
        }
        int count = 0;
        final int length = chars.length;
        for (int i = 0; i < length; i++) {
            if (!isWhitespace(chars[i])) {
                chars[count++] = chars[i];
            }
        }
        return count;
    }

    public static boolean isWhitespace(final char ch) {
        return ch == '\n' || ch == '\r' || ch == '\t' || ch == ' ';
    }
    public static boolean isPad(final char octect) {
        return octect == Base642.PAD;
    }

    public static boolean isBase64Char(final char octect) {
        // The bound test runs first so characters at or above 128 never index the 128-entry table.
        return octect < ASCII_SIZE && DECODE_TABLE[octect] != -0x01;
    }

}
