package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

/**
 * PNG 图像加载工具，按名称有选择地从 resource 读取并重建 Image实例。
 */
public final class PngLoader {
    //PNG 文件头固定字节
    private static final byte[] signature = new byte[] {
        -119, 80, 78, 71, 13, 10, 26, 10
    };
    //结束chunk
    private static final byte[] endChunk = new byte[] {
        0, 0, 0, 0, 73, 69, 78, 68, -82, 66, 96, -126
    };
    //标准 chunk 类型缓存
    private static final byte[][] chunkTypes = new byte[][] {
        {
            73, 72, 68, 82
        }, // IHDR
        {
            99, 72, 82, 77
        }, // cHRM
        {
            103, 65, 77, 65
        }, // gAMA
        {
            115, 66, 73, 84
        }, // sBIT
        {
            80, 76, 84, 69
        }, // PLTE
        {
            98, 75, 71, 68
        }, // bKGD
        {
            104, 73, 83, 84
        }, // hIST
        {
            116, 82, 78, 83
        }, // tRNS
        {
            111, 70, 70, 115
        }, // oFFs
        {
            112, 72, 89, 115
        }, // pHYs
        {
            115, 67, 65, 76
        }, // sCAL
        {
            73, 68, 65, 84
        }, // IDAT
        {
            116, 73, 77, 69
        }, // tIME
        {
            116, 69, 88, 116
        }, // tEXt
        {

            122, 84, 88, 116
        }, //zTXt
        {
            102, 82, 65, 99
        }, //fRAc
        {
            103, 73, 70, 103
        }, //gIFg
        {
            103, 73, 70, 116
        }, //gIFt
        {
            103, 73, 70, 120
        }, //gIFx
        {
            73, 69, 78, 68
        }, // IEND
        {
            105, 67, 67, 80
        }, // iCCP
    };
    //资源路径
    private final String path;
    //已读取字节数
    private int bytesRead;
    /**
     * 构造 PNG 加载器
     *
     * @param path PNG 资源路径
     */
    public PngLoader(String path) {
        this.path = path;
    }
    /**
     * 按名称提取子图并重建 Image。
     *
     * @param name 需要提取的图像名称
     * @return 重建后的图像，失败返回 null
     */
    public final Image loadImage(String name) {
        Image result = null;
        // Each call reopens the resource and scans the name index from the start.
        InputStream istream = this.getClass()
                .getResourceAsStream(path);
        if (istream == null) {
            return null;
        }
        bytesRead = 0;
        try {
            // The first 4 bytes are skipped. The index follows as entries of a little-endian
            // absolute offset plus a name.
            skipFully(istream, 4);
            int chunksize = Integer.MAX_VALUE;
            String notFound = "";
            String entryName = null;
            //索引表: 第一个条目的偏移即为索引表末尾
            while (bytesRead < chunksize) {
                // The first entry's offset is also where the index ends, so the loop stops once
                // bytesRead reaches it.
                int entryOffset = readIntLE(istream);
                if (entryName == null)
                    chunksize = entryOffset;
                entryName = readModifiedUtf(istream);

                if (entryName.equals(name)) {
                    chunksize = entryOffset;
                    break;
                }
                // Reset to the sentinel object, so the reference check below is true only when no
                // name matched.
                entryName = notFound;
            }
            if (entryName != notFound) {
                // The offset is absolute, so only the distance past the current position is
                // skipped.
                skipFully(istream, chunksize - bytesRead);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();

                byte[] body;

                baos.write(signature);
                // The chunk count is a signed byte; values above 127 give a negative array size.
                byte numChunks = readRequiredByte(istream);

                byte[][] chunkOrder = new byte[numChunks][];
                for (int index = 0; index < numChunks; index++) {
                    // The type is stored as an index into chunkTypes; values outside 0..20 throw.
                    byte[] chunkType = chunkTypes[readRequiredByte(istream)];
                    chunkOrder[index] = chunkType;

                    chunksize = readIntLE(istream);
                    // Lengths are stored little-endian but written big-endian as PNG requires. For
                    // example, bytes 0D 00 00 00 are written as 00 00 00 0D.
                    body = new byte[4];
                    for (int i = 0; i < 4; i++)
                        body[i] = (byte) (chunksize >>> 24 - i * 8);
                    baos.write(body);
                    baos.write(chunkType);

                    // The 4 extra bytes are the stored CRC, copied unchanged.
                    body = new byte[chunksize + 4];
                    readBytes(istream, body);
                    baos.write(body);
                }
                // The end chunk is not stored per image; the fixed one is appended.
                baos.write(endChunk);

                byte[] pngBytes = baos.toByteArray();
                try {
                    // Data the platform cannot decode raises IllegalArgumentException. It is
                    // logged and null is returned.
                    result = Image.createImage(pngBytes, 0, pngBytes.length);
                } catch (IllegalArgumentException ex) {
                    System.out.println("<----------[EXTRACT IMAGE ERROR] " + name + " ----------->");
                    System.out.println("File:" + name + " FileName:" + entryName);
                    for (int index = 0; index < numChunks; index++)
                        System.out
                                .println("CHUNK: " + new String(chunkOrder[ index]));
                    System.out.println("Length:" + pngBytes.length);
                }
            } else {
                System.out.println("no such png");
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            try {
                istream.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }

        return result;
    }

    /**
     * 读取下一个原始字节
     *
     * @param in 输入流
     * @return 读取到的字节值，以 int 返回
     * @throws IOException 读取失败
     */
    private int readUnsignedByte( java.io.InputStream in ) throws IOException {
    	// bytesRead tracks the stream position that absolute offsets are compared against. It also
    	// counts a -1 end-of-stream read.
    	bytesRead ++;
    	return in.read();
    }

    /**
     * 读取字节填充整个数组. 
     * @throws IOException in case of I/O errors
     */
    private final int readBytes( java.io.InputStream in,byte[] b) throws IOException {
        // read may return fewer bytes than asked for, so it is repeated until the array is full.
        int offset = 0;
        while (offset < b.length) {
            int ret = readBytes(in, b, offset, b.length - offset);
            if (ret < 0) {
                throw new java.io.EOFException();
            }
            offset += ret;
        }
        return offset;
    }

    private final int readBytes( java.io.InputStream in, byte[] b, int off, int len) throws IOException {
        // Only the bytes actually read advance bytesRead; the callers throw on -1.
        int ret = in.read (b, off, len);
        bytesRead += ret;
        return ret;
    }


    /** Convenience for skipping a number of bytes.
    @return  number of bytes actually skipped
    @see #skipBytes
     */
    private final int skipFully (java.io.InputStream in,int count) throws IOException {
        int remaining = count;
        int skipped = 0;
        int total = 0;
        // Stops early when skip returns 0, so the result may be less than count.
        while (total < count && (skipped = (int) skipBytes(in, remaining)) > 0) {
            total += skipped;
            remaining -= skipped;
        }
        return total;
    }

    /**
     *  Reads a byte value from the <code>in</code>, and returns it.
     *
     *  @return     the next byte from the <code>in</code>
     *  @exception  java.io.EOFException    if the <code>in</code> has reached the end
     *  @exception  IOException     读取失败
     */
    private final byte readRequiredByte (InputStream in) throws IOException {
        int b = readUnsignedByte(in);
        if (b < 0) {
            throw new java.io.EOFException();
        }
        return (byte) b;
    }

    /**
     * 读取小端序的 32 位整数，第一个读取的字节为最低位。
     *
     * @return     the <code>int</code> value that was read from the in
     * @exception  java.io.EOFException    if the in has reached the end
     * @exception  IOException     读取失败
     */
    private final int readIntLE (java.io.InputStream in) throws java.io.IOException {
        int ch1 = readUnsignedByte(in);
        int ch2 = readUnsignedByte(in);
        int ch3 = readUnsignedByte(in);
        int ch4 = readUnsignedByte(in);
        if ((ch1 | ch2 | ch3 | ch4) < 0)
            throw new java.io.EOFException();
        // The first byte read is the lowest. For example, bytes 10 02 00 00 give 0x0210 = 528.
        return ((ch4 << 24) + (ch3 << 16) + (ch2 << 8) + (ch1 << 0));
    }

    /**
     * 读取一个字符串：先读取长度（1 或 2 个字节），
     * 再按 Modified UTF-8 解码相应数量的字节。
     *
     * @param      in 输入流
     * @return     解码后的字符串
     * @exception  java.io.EOFException            if this in reaches the end before
     *               reading all the bytes.
     * @exception  IOException             if an I/O error occurs.
     * @exception  java.io.UTFDataFormatException  if the bytes do not represent a valid
     *                group of Modified UTF-8 encodings of a string.
     */
    private final String readModifiedUtf (java.io.InputStream in) throws java.io.IOException {

        // Below 0x80 the length is one byte. Otherwise the next byte, shifted left by 7, is OR'd
        // in. For example, 0x90 then 0x03 gives 0x90 | 0x180 = 400.
        int utflen = readUnsignedByte(in);
        if (utflen >= 0x80)
            utflen |= readUnsignedByte(in)<<7;
        char str[] = new char[utflen];
        byte bytearr[] = new byte[utflen];
        int c, char2, char3;
        int count = 0;
        int chararr_count = 0;

        if (utflen < 0) {
            throw new IndexOutOfBoundsException();
        }
        int remaining = utflen;
        int ret;
        int offset = 0;
        while (offset < utflen) {
            ret = readBytes( in, bytearr, offset, remaining);
            if (ret < 0) {
                throw new java.io.EOFException();
            }
            offset += ret;
            remaining -= ret;
        }

        // Only the 1-, 2- and 3-byte forms are accepted; 4-byte leads and stray continuation bytes
        // throw.
        while (count < utflen) {
            c = bytearr[ count] & 0xff;
            switch (c >> 4) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                    /* 0xxxxxxx */
                    count++;
                    str[ chararr_count++] = (char) c;
                    break;
                case 12:
                case 13:
                    /* 110x xxxx   10xx xxxx*/
                    count += 2;
                    if (count > utflen) {
                        throw new java.io.UTFDataFormatException();
                    }
                    char2 = bytearr[ count - 1];
                    if ( (char2 & 0xC0) != 0x80) {
                        throw new java.io.UTFDataFormatException();
                    }
                    str[ chararr_count++] = (char) (((c & 0x1F) << 6) |
                                                    (char2 & 0x3F));
                    break;
                case 14:
                    /* 1110 xxxx  10xx xxxx  10xx xxxx */
                    count += 3;
                    if (count > utflen) {
                        throw new java.io.UTFDataFormatException();
                    }
                    char2 = bytearr[ count - 2];
                    char3 = bytearr[ count - 1];
                    if (((char2 & 0xC0) != 0x80) || ((char3 & 0xC0) != 0x80)) {
                        throw new java.io.UTFDataFormatException();
                    }
                    str[ chararr_count++] = (char) (((c & 0x0F) << 12) |
                                                    ((char2 & 0x3F) << 6) |
                                                    ((char3 & 0x3F) << 0));
                    break;
                default:
                    /* 10xx xxxx,  1111 xxxx */
                    throw new java.io.UTFDataFormatException();
            }
        }
        // The number of chars produced may be less than utflen
        return new String(str, 0, chararr_count);
    }

    /**
     *  Skips over and discards <code>n</code> bytes of data from this
     *  in.
     *
     *  @param  n  要跳过的字节数
     *  @return    the actual number of bytes skipped.
     */
    private long skipBytes(java.io.InputStream in,long n) throws java.io.IOException {
        // skip may return fewer than n, and bytesRead advances only by the amount actually
        // skipped.
        long k = in.skip(n);
        bytesRead += k;
        return k;
    }
}
