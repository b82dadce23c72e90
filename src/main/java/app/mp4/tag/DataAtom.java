/*
 * Parses one "data" box from an MP4 tag. The constructor checks the header identifier and length,
 * then takes a slice so that offsets count from the start of the box. It reads a type code from
 * bytes 1 to 3 and fills text, shorts or both according to that code. Every value starts after the
 * first 8 bytes of the box.
 */
package app.mp4.tag;

import box.BoxHeader;

import util.Mp4Bytes;

import check.Log2;

import app.ads.TypedHolder;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.ListIterator;

import tagfield.FieldType;

/**
 * Convenience class for handling data fields: reads the payload of a "data" box
 * as text and, for numeric types, as a list of shorts.
 */
public final class DataAtom extends TypedHolder
{
    /**
     * Filled only for type codes 0, 18 and 21; null for every other code.
     */
    public ArrayList shorts;
    public String text;

    public DataAtom(BoxHeader boxHeader, ByteBuffer dataBuffer)
    {
        super(3, false);
        if (!boxHeader.id.equals("data"))
        {
            Log2.fail(boxHeader.id, "Unable to process data box because identifier is:");
            throw null;
        }
        // Clamped to the bytes actually left, so a header claiming 100 bytes over a 40-byte buffer
        // parses only 40.
        int length = Math.min(boxHeader.getLength(), dataBuffer.remaining());
        // Eight bytes precede the value, so a shorter box has no payload; throw null raises a
        // NullPointerException right after logging.
        if (length < 8)
        {
            Log2.fail(boxHeader.id, "Unable to process data box because its length is too short:");
            throw null;
        }
        // The slice starts at the buffer's current position and keeps its own position, so reads
        // through it leave dataBuffer's position unchanged.
        target = dataBuffer.slice();
        int typeId = Mp4Bytes.readNumber((ByteBuffer) target, 1, 3);
        FieldType coreType = FieldType.IMPLICIT;
        switch (typeId)
        {
            case 1:
            {
                text = Mp4Bytes.readString((ByteBuffer) target, 8, length - 8, StandardCharsets.UTF_8);
                break;
            }
            case 21:
            {
                text = Mp4Bytes.readNumber((ByteBuffer) target, 8, length - 1) + "";
                byte[] bytes = new byte[length - 8];
                // The position is saved and restored, so the caller's buffer ends where it
                // started.
                int position = dataBuffer.position();
                ((Buffer) dataBuffer).position(position + 8);
                dataBuffer.get(bytes);
                ((Buffer) dataBuffer).position(position);
                shorts = new ArrayList();
                // Each short takes two bytes and an odd leftover byte is ignored, so length 13
                // yields (13-8)/2 = 2 shorts.
                for (int b = 0; b < (length - 8) / 2; b++)
                    shorts.add(Short.valueOf((short) Mp4Bytes.readNumber((ByteBuffer) target, 8 + b * 2, 8 + b * 2 + 1)));
                break;
            }
            case 13:
            {
                text = Mp4Bytes.readString((ByteBuffer) target, 8, length - 8, StandardCharsets.UTF_8);
                break;
            }
            case 0:
            case 18:
            {
                shorts = new ArrayList();
                for (int b = 0; b < (length - 8) / 2; b++)
                    shorts.add(Short.valueOf((short) Mp4Bytes.readNumber((ByteBuffer) target, 8 + b * 2, 8 + b * 2 + 1)));
                // Joins the shorts with "/", so bytes 00 01 00 02 give the text "1/2".
                StringBuffer bf = new StringBuffer();
                ListIterator li = shorts.listIterator();
                while (li.hasNext())
                {
                    bf.append(li.next());
                    if (li.hasNext())
                        bf.append("/");
                }
                text = bf.toString();
                break;
            }
            // Any other type code leaves both text and shorts null.
            default:
                break;

        }
    }

}
