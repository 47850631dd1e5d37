/*
 * Abstract base for encoders that turn binary data into text. Input is cut into lines of
 * getBytesPerLine() bytes, and each line into atoms of getBytesPerAtom() bytes that the subclass
 * writes in encodeAtom. encodeLines and encodeStream run that loop after setOutput wraps the
 * output, with the prefix hook per line, writeNewline between or after lines and the suffix hook
 * once at the end. Every byte-array, ByteBuffer and String helper routes into one of these two
 * loops.
 */
package app.common;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * <p>
 * 将二进制数据按原子块和行编码为文本的抽象编码器
 * </p>
 */
public abstract class BaseEncoder {
    /**
     * Set by setOutput and used by writeNewline, so setOutput must run first; both encode loops
     * call it before anything else.
     */
    public PrintStream printStream;

    public void setOutput(OutputStream output) throws IOException {
        printStream = new PrintStream(output);
    }

    /**
     * Ignores its argument and prints the platform line separator through printStream, which wraps
     * the same output stream.
     */
    public void writeNewline(OutputStream output) throws IOException {
        printStream.println();
    }

    public abstract int getBytesPerAtom();

    public abstract int getBytesPerLine();

    /**
     * Empty hooks for subclasses; length is the line's byte count, below getBytesPerLine() only on
     * the last line.
     */
    public void encodeLinePrefix(OutputStream output, int length) throws IOException {
    }

    public void encodeLineSuffix(OutputStream output) throws IOException {
    }

    /**
     * length is getBytesPerAtom() except for a line's final partial atom: a 5-byte line with
     * 3-byte atoms gives lengths 3 then 2.
     */
    public abstract void encodeAtom(OutputStream output, byte[] data, int offset, int length) throws IOException;

    /**
     * Ends every line with a newline, the last one included. With 57-byte lines, 60 bytes give
     * lines of 57 and 3 bytes, each followed by a newline. Exactly 57 bytes give one line, then
     * readBlock returns 0 and only the suffix follows.
     */
    public void encodeLines(InputStream instream, OutputStream outstream) throws IOException {
        byte[] lineBuffer = new byte[this.getBytesPerLine()];
        this.setOutput(outstream);

        while (true) {
            int count = this.readBlock(instream, lineBuffer);
            if (count != 0) {
                this.encodeLinePrefix(outstream, count);

                for (int j = 0; j < count; j += this.getBytesPerAtom()) {
                    if (j + this.getBytesPerAtom() <= count) {
                        this.encodeAtom(outstream, lineBuffer, j, this.getBytesPerAtom());
                    } else {
                        this.encodeAtom(outstream, lineBuffer, j, count - j);
                    }
                }

                this.writeNewline(outstream);
                if (count >= this.getBytesPerLine()) {
                    continue;
                }
            }

            // input exhausted: finish the output
            this.encodeLineSuffix(outstream);
            return;
        }
    }

    /**
     * Hands back the backing array itself, not a copy, when the buffer spans the whole array;
     * otherwise it copies the remaining bytes. Either way the position ends at the limit, as
     * though every byte had been read.
     */
    private byte[] toByteArray(ByteBuffer buffer) {
        byte[] result;
        if (buffer.hasArray()) {
            byte[] backing = buffer.array();
            if (backing.length == buffer.capacity() && backing.length == buffer.remaining()) {
                result = backing;
                buffer.position(buffer.limit());
            } else {
                result = null;
            }
        } else {
            result = null;
        }

        if (result == null) {
            result = new byte[buffer.remaining()];
            buffer.get(result);
        }

        return result;
    }

    /**
     * Reads one byte at a time until the buffer is full or the stream ends, so a count below
     * buffer.length means the input is exhausted.
     */
    public int readBlock(InputStream input, byte[] buffer) throws IOException {
        int count = 0;

        while (count < buffer.length) {
            int value = input.read();
            if (value == -1) {
                break;
            }

            buffer[count] = (byte) value;
            ++count;
        }

        return count;
    }

    /**
     * Writes newlines only between lines: a final short line gets none, and empty input yields
     * just the suffix.
     */
    public void encodeStream(InputStream input, OutputStream output) throws IOException {
        byte[] lineBuffer = new byte[this.getBytesPerLine()];
        this.setOutput(output);

        while (true) {
            int count = this.readBlock(input, lineBuffer);
            if (count == 0) {
                this.encodeLineSuffix(output);
                return;
            }

            this.encodeLinePrefix(output, count);

            for (int offset = 0; offset < count; offset += this.getBytesPerAtom()) {
                if (offset + this.getBytesPerAtom() <= count) {
                    this.encodeAtom(output, lineBuffer, offset, this.getBytesPerAtom());
                } else {
                    this.encodeAtom(output, lineBuffer, offset, count - offset);
                }
            }

            if (count < this.getBytesPerLine()) {
                break;
            }

            this.writeNewline(output);
        }

        this.encodeLineSuffix(output);
    }

    public void encodeLinesTo(byte[] input, OutputStream output) throws IOException {
        this.encodeLines(new ByteArrayInputStream(input), output);
    }

    /**
     * Decodes the text with the platform default charset, while encodeToString uses ISO-8859-1;
     * any exception is rethrown as an Error.
     */
    public String encodeLinesToString(byte[] input) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        ByteArrayInputStream inputStream = new ByteArrayInputStream(input);

        try {
            this.encodeLines(inputStream, output);
        } catch (Exception e) {
            throw new Error("CharacterEncoder.encodeBuffer internal error");
        }

        return output.toString();
    }

    public void encodeTo(byte[] input, OutputStream output) throws IOException {
        this.encodeStream(new ByteArrayInputStream(input), output);
    }

    public String encodeToString(byte[] input) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        ByteArrayInputStream input2 = new ByteArrayInputStream(input);

        try {
            this.encodeStream(input2, output);
            return output.toString("8859_1");
        } catch (Exception e) {
            throw new Error("CharacterEncoder.encode internal error");
        }
    }

    public void encodeBufferLinesTo(ByteBuffer buffer, OutputStream output) throws IOException {
        this.encodeLinesTo(this.toByteArray(buffer), output);
    }

    public String encodeBufferLinesToString(ByteBuffer buffer) {
        return this.encodeLinesToString(this.toByteArray(buffer));
    }

    public void encodeBufferTo(ByteBuffer buffer, OutputStream output) throws IOException {
        this.encodeTo(this.toByteArray(buffer), output);
    }

    public String encodeBufferToString(ByteBuffer buffer) {
        return this.encodeToString(this.toByteArray(buffer));
    }
}
