/*
 * Decodes raw deflate data and reads entries of ZIP bytes held in memory, without java.util.zip.
 * getEntryNames scans local file headers once from the start of input and caches each name with
 * its offset, sizes and method; getEntryBytes looks an entry up there and either copies stored
 * data or passes its offset to inflate. inflate walks deflate blocks, building Huffman trees with
 * buildHuffmanTable and reading codes through readBits and decodeSymbol, which share the inputPos,
 * bitBuffer and bitCount cursor. Each inflate call resets that cursor, so calls on one instance
 * must not overlap; setInput swaps the data and drops the cached entries.
 */
package dornerix;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Inflater. A pure Java class to decompress raw deflate streams (no
 * header at all) and to read the entries of ZIP data.
 * 
 */
public class Inflater {
     /**
      * ZIP bytes held by reference as given to setInput; getEntryNames parses them and
      * getEntryBytes slices or inflates from them.
      */
     private byte[] input;
    /**
     * Current input byte being consumed bit by bit, least significant bit first.
     */
    private int bitBuffer;
    /**
     * Bits of bitBuffer already used, 0..7; 0 means the next read loads a fresh byte from
     * inputPos.
     */
    private int bitCount;
    /**
     * Index of the next unread byte of the array being inflated.
     */
    private int inputPos;
    /**
     * Lazy cache from entry name to int[]{dataOffset, compressedSize, uncompressedSize, method,
     * headerIndex}; null until getEntryNames runs.
     */
    private Hashtable entries;

    private static final int BTYPE_STORED = 0;
    private static final int BTYPE_DYNAMIC = 2;
    /**
     * Highest literal/length symbol; the fixed table is built over symbols 0..287.
     */
    private static final int NUM_LIT_LEN_CODES = 287;
    /**
     * Serves both as the size of LENGTH_EXTRA_BITS and as the highest symbol of the fixed distance
     * table, giving 32 symbols 0..31 there.
     */
    private static final int NUM_DIST_CODES = 30 + 1;
    /**
     * Highest code-length symbol, so that alphabet has 19 entries, matching CODE_LENGTH_ORDER.
     */
    private static final int NUM_CODE_LENGTH_CODES = 18;
    private static final int END_OF_BLOCK = 256;
    private static final int CODE_LENGTH_REPEAT = 16;
    // Deflate cannot expand data by more than this factor.
    private static final int MAX_DEFLATE_RATIO = 1032;

    
    /**
     * Extra-bit counts that inflate reads after a distance code, indexed by that code; codes 0..3
     * take none.
     */
    private static final int[] DIST_EXTRA_BITS = new int[30];
    static {
        DIST_EXTRA_BITS[4] = 1;
        DIST_EXTRA_BITS[5] = 1;
        DIST_EXTRA_BITS[6] = 2;
        DIST_EXTRA_BITS[7] = 2;
        DIST_EXTRA_BITS[8] = 3;
        DIST_EXTRA_BITS[9] = 3;
        DIST_EXTRA_BITS[10] = 4;
        DIST_EXTRA_BITS[11] = 4;
        DIST_EXTRA_BITS[12] = 5;
        DIST_EXTRA_BITS[13] = 5;
        DIST_EXTRA_BITS[14] = 6;
        DIST_EXTRA_BITS[15] = 6;
        DIST_EXTRA_BITS[16] = 7;
        DIST_EXTRA_BITS[17] = 7;
        DIST_EXTRA_BITS[18] = 8;
        DIST_EXTRA_BITS[19] = 8;
        DIST_EXTRA_BITS[20] = 9;
        DIST_EXTRA_BITS[21] = 9;
        DIST_EXTRA_BITS[22] = 10;
        DIST_EXTRA_BITS[23] = 10;
        DIST_EXTRA_BITS[24] = 11;
        DIST_EXTRA_BITS[25] = 11;
        DIST_EXTRA_BITS[26] = 12;
        DIST_EXTRA_BITS[27] = 12;
        DIST_EXTRA_BITS[28] = 13;
        DIST_EXTRA_BITS[29] = 13;
    }

    /**
     * Smallest distance for each distance code 0..29; inflate rejects any code at or past this
     * array's length.
     */
    private static final int[] DIST_BASE = {
            1, 2, 3, 4, 5, 7, 9, 13, 17, 25, 33, 49, 65, 97, 129, 193, 257,
            385, 513, 769, 1025, 1537, 2049, 3073, 4097, 6145, 8193, 12289,
            16385, 24577
    };
    
    /**
     * Order in which the 3-bit lengths of the code-length alphabet arrive in a dynamic block
     * header: entry i names the symbol the i-th field belongs to.
     */
    private static final int[] CODE_LENGTH_ORDER = new int[19];
    static {
        CODE_LENGTH_ORDER[0] = 16;
        CODE_LENGTH_ORDER[1] = 17;
        CODE_LENGTH_ORDER[2] = 18;
        CODE_LENGTH_ORDER[3] = 0;
        CODE_LENGTH_ORDER[4] = 8;
        CODE_LENGTH_ORDER[5] = 7;
        CODE_LENGTH_ORDER[6] = 9;
        CODE_LENGTH_ORDER[7] = 6;
        CODE_LENGTH_ORDER[8] = 10;
        CODE_LENGTH_ORDER[9] = 5;
        CODE_LENGTH_ORDER[10] = 11;
        CODE_LENGTH_ORDER[11] = 4;
        CODE_LENGTH_ORDER[12] = 12;
        CODE_LENGTH_ORDER[13] = 3;
        CODE_LENGTH_ORDER[14] = 13;
        CODE_LENGTH_ORDER[15] = 2;
        CODE_LENGTH_ORDER[16] = 14;
        CODE_LENGTH_ORDER[17] = 1;
        CODE_LENGTH_ORDER[18] = 15;
    }

    /**
     * Extra-bit counts that inflate reads after a length symbol, indexed by symbol - 257; symbol
     * 266 gives index 9 and one extra bit.
     */
    private static final int[] LENGTH_EXTRA_BITS = new int[NUM_DIST_CODES];
    static {
        LENGTH_EXTRA_BITS[8] = 1;
        LENGTH_EXTRA_BITS[9] = 1;
        LENGTH_EXTRA_BITS[10] = 1;
        LENGTH_EXTRA_BITS[11] = 1;
        LENGTH_EXTRA_BITS[12] = 2;
        LENGTH_EXTRA_BITS[13] = 2;
        LENGTH_EXTRA_BITS[14] = 2;
        LENGTH_EXTRA_BITS[15] = 2;
        LENGTH_EXTRA_BITS[16] = 3;
        LENGTH_EXTRA_BITS[17] = 3;
        LENGTH_EXTRA_BITS[18] = 3;
        LENGTH_EXTRA_BITS[19] = 3;
        LENGTH_EXTRA_BITS[20] = 4;
        LENGTH_EXTRA_BITS[21] = 4;
        LENGTH_EXTRA_BITS[22] = 4;
        LENGTH_EXTRA_BITS[23] = 4;
        LENGTH_EXTRA_BITS[24] = 5;
        LENGTH_EXTRA_BITS[25] = 5;
        LENGTH_EXTRA_BITS[26] = 5;
        LENGTH_EXTRA_BITS[27] = 5;
        LENGTH_EXTRA_BITS[NUM_DIST_CODES - 2] = 99;
        LENGTH_EXTRA_BITS[NUM_DIST_CODES - 1] = 99;
    }

    /**
     * Smallest copy length for each length symbol, indexed by symbol - 257; symbol 266 has base
     * 13, so with its one extra bit it copies 13 or 14 bytes.
     */
    private static final int[] LENGTH_BASE = { 3, 4, 5, 6, 7, 8, 9, 10, 11, 13,
            15, 17, 19, 23, 27, 31, 35, 43, 51, 59, 67, 83, 99, 115, 131, 163,
            195, 227, 258, 0, 0 };
    
    /**
     * Wraps the given array without copying it; entries are parsed lazily on first use.
     */
    public Inflater(byte[] in){
    	setInput(in);
    }
    
    /**
     * Load an InputStream content and construct an inflater.
     * @param in InputStream
     * @throws IOException
     */
    public Inflater(InputStream in) throws IOException {
        // Reads the whole stream to its end into memory first; the stream is not closed here.
        setInput(readAll(in));
    }
    
    /**
     * Build a Huffman tree from code lengths (bit lengths for codes).
     * 
     * @param codeLengths The code lengths
     * @param maxSymbol The max. symbol value (0-based)
     * @return The Huffman tree as int[]
     */
    private static final int[] buildHuffmanTable(byte[] codeLengths, int maxSymbol) {
        // Count how many symbols use each code length; lengths produced in this class are at most
        // 15, inside the 17-slot array.
        int[] blCount = new int[16 + 1];
        for (int i = 0, n = codeLengths.length; i < n; i++) {
            ++blCount[codeLengths[i]];
        }
        // Length 0 means the symbol has no code, so it must not take up code space.
        blCount[0] = 0;

        int[] nextCode = new int[16 + 1];
        int code = 0;
        for (int bits = 1; bits <= 16; bits++) {
            // Canonical assignment: the first code of each length follows the last code of the
            // next shorter length, shifted left. For lengths {2,1,3,3} on symbols 0..3,
            // nextCode[1]=0, [2]=2, [3]=6, so symbol 1 gets 0, symbol 0 gets 10, symbols 2 and 3
            // get 110 and 111.
            code = (code + blCount[bits - 1]) << 1;
            nextCode[bits] = code;
        }

        // A complete tree over at most maxSymbol+1 leaves needs at most 2*maxSymbol+1 words; the
        // free checks below raise IllegalArgumentException if inconsistent lengths need more.
        int[] table = new int[maxSymbol * 2 + 16];
        // The invariant is that free is the next free position in table.
        int free = 1;
        // Slot 0 is the root and is never a child, so a child index of 0 marks a missing branch;
        // that is why free starts at 1.
        for (int symbol = 0; symbol <= maxSymbol; symbol++) {
            int len = codeLengths[symbol];
            if (len != 0) {
                // Symbols are visited in increasing order, so codes of equal length rise with
                // symbol value.
                int symbolCode = nextCode[len]++;
                // Now we traverse a tree.
                // Each node occupies one word. Going left/right is represented by
                // the upper(msb)/lower (lsb) 16 bits in the node, which store the
                // position of the next node.
                int node = 0;
                // traverse tree for each bit, most significant first
                for (int bit = len - 1; bit >= 0; bit--) {
                    int next;
                    if (((1 << bit) & symbolCode) == 0) {
                        // left
                        next = table[node] >> 16;
                        if (next == 0) {
                            if (free >= table.length) {
                                throw new IllegalArgumentException("Invalid Huffman code lengths");
                            }
                            // create new node.
                            table[node] |= (free << 16);
                            next = free++;
                        }
                    } else {
                        // right
                        next = table[node] & 0xffff;
                        if (next == 0) {
                            if (free >= table.length) {
                                throw new IllegalArgumentException("Invalid Huffman code lengths");
                            }
                            table[node] |= free;
                            next = free++;
                        }
                    }
                    node = next;
                }
                
                // Leaf. Store the symbol here.
                table[node] = 0x80000000 | symbol;
            }
        }
        // Leaf words have the sign bit set and the symbol in the low 16 bits; decodeSymbol stops
        // at the first negative word it reaches.
        return table;
    }
    
    /**
     * Just get all bits from an InputStream, load them into a byte array.
     * 
     * @param is InputStream to be loaded.
     * @return Byte array.
     * @throws IOException
     */
    private static final byte[] readAll(InputStream is) throws IOException {
        ByteArrayOutputStream res = new ByteArrayOutputStream();
        byte[] buf = new byte[10000];
        // Reads in 10000-byte chunks until read reports end of stream, appending the bytes in
        // order.
        int rd = is.read(buf);
        while (rd > 0) {
            res.write(buf, 0, rd);
            rd = is.read(buf);
        }
        return res.toByteArray();
    }

    /**
     * Read an integer from a byte array, assuming the little endian format.
     * 
     * @param in Byte array.
     * @param at Offset.
     * @param count Number of bytes to be read.
     * @return The read and assembled integer value.
     */
    private static final int readBitsLE(byte[] in, int at, int count) {
        int res = 0;
        int shift = 0;
        for (int i = 0; i < count; i++) {
            // Bytes are masked to unsigned and shifted in, lowest address lowest: {0x34, 0x12}
            // with count 2 gives 0x1234; with count 4 a top byte of 0x80 or more makes the int
            // negative.
            res |= (in[at + i] & 0xff) << shift;
            shift += 8;
        }
        return res;
    }
    
    /**
     * Get a byte array of the contents of an entry in the ZIP file.
     * 
     * @param entryName Name of the entry in the ZIP file.
     * @return Byte array or null if entry is not found.
     */
    public final byte[] getEntryBytes(String entryName) {
        byte[] bytes = null;
        
        // The first lookup triggers the header scan that fills entries.
        if (entries == null) {
            getEntryNames();
        }
        int[] ent = (int[]) entries.get(entryName);
        // Unknown names, negative uncompressed sizes and methods other than 0 and 8 all fall
        // through to null.
        if (ent == null) {
        } else if (ent[1] == 0) { // Empty entry
            // Compressed size 0 yields an empty array whatever the uncompressed size says.
            bytes = new byte[0];
        } else if (ent[2] < 0) {
        } else if (ent[3] == 0) { // Stored
            // Stored data is taken only when the uncompressed size fits inside the compressed
            // span, so the copy stays within the entry's own bytes.
            if (ent[2] <= ent[1]) {
                bytes = new byte[ent[2]];
                System.arraycopy(input, ent[0], bytes, 0, ent[2]);
            }
        } else if (ent[3] == 8) {
            // The long product avoids int overflow, since 3,000,000 * 1032 already exceeds
            // Integer.MAX_VALUE; claims of more than 1032 output bytes per compressed byte are
            // refused, which bounds the array inflate allocates.
            if ((long) ent[1] * MAX_DEFLATE_RATIO >= ent[2]) {
                bytes = inflate(input, ent[0], ent[2]);
            }
        }
        
        return bytes;
    }

    /**
     * Inflate a deflated stream of bytes.
     * 
     * @param in Input byte array.
     * @param offset Offset in the byte array, 
     * @param outSize Resulting array size.
     * @return Resulting unzipped array.
     */
    public final byte[] inflate(byte[] in, int offset, int outSize) {
        
        // offset equal to in.length passes here; the first readBits then fails in
        // checkInputAvailable.
        if (offset < 0 || offset > in.length || outSize < 0) {
            throw new IllegalArgumentException("Invalid offset or size");
        }
        // Output pointer.
        int outPtr = 0;
        inputPos = offset;
        // Output is allocated at the declared size up front; a stream that ends early leaves the
        // tail zero, and any write past the end throws.
        byte[] out = new byte[outSize];
        
        // Reset the bit cursor so leftovers from an earlier call on this instance are not reused.
        bitCount = 0;
        bitBuffer = 0;
        
        int lastBlock = 0;
        do {
            // Whether this is the last block of the stream.
            int blockHeader = readBits(in, 1);
            lastBlock = blockHeader;
            // The block type. (00 = stored, 01 = fixed, 10 = dynamic).
            blockHeader = readBits(in, 2);
            int[] currentLitLenTree;
            int[] currentDistTree;
            if (blockHeader != BTYPE_STORED) {
                // Get literal/length code table and distance code table.
                if (blockHeader == BTYPE_DYNAMIC) {
                    // Header counts give 257..288 literal/length lengths, 1..32 distance lengths
                    // and 4..19 code-length lengths.
                    int numLitLengthCodes = readBits(in, 5) + 257;
                    int numDistCodes = readBits(in, 5) + 1;
                    int numCodeLengthCodes = readBits(in, 4) + 4;

                    // 19 slots; fields the header does not send stay 0 and so get no code.
                    byte[] codeLengths = new byte[NUM_CODE_LENGTH_CODES + 1];

                    // Read code lengths for code length alphabet 
                    for (int i = 0; i < numCodeLengthCodes; i++) {
                        // Get the bit lengths for the code length alphabet.
                        codeLengths[CODE_LENGTH_ORDER[i]] = (byte) readBits(in, 3);
                    }
                    // This small tree decodes the run-length coded lengths of the two main trees.
                    int[] codeLengthTree = buildHuffmanTable(codeLengths, NUM_CODE_LENGTH_CODES);

                    // Read in the literal/length and distance code lengths as one sequence.
                    byte[] combinedLengths = readCodeLengths(in, codeLengthTree,
                            numLitLengthCodes + numDistCodes);
                    byte[] litLenLengths = new byte[numLitLengthCodes];
                    System.arraycopy(combinedLengths, 0, litLenLengths, 0, numLitLengthCodes);
                    // Construct the Huffman tree for the literal/length codes.
                    currentLitLenTree = buildHuffmanTable(litLenLengths, numLitLengthCodes - 1);

                    // Distance lengths follow in the same sequence, so a repeat code may carry
                    // the last literal/length value over into them.
                    byte[] distLengths = new byte[numDistCodes];
                    System.arraycopy(combinedLengths, numLitLengthCodes, distLengths, 0, numDistCodes);

                    currentDistTree = buildHuffmanTable(distLengths, numDistCodes - 1);

                } else {
                    // Fixed Huffman codes.
                    byte[] litLenLengths = new byte[NUM_LIT_LEN_CODES + 1];
                    for (int i = 0; i < 144; i++) {
                        litLenLengths[i] = 8;
                    }
                    for (int i = 144; i < 256; i++) {
                        litLenLengths[i] = 9;
                    }
                    for (int i = 256; i < 280; i++) {
                        litLenLengths[i] = 7;
                    }
                    for (int i = 280; i < 288; i++) {
                        litLenLengths[i] = 8;
                    }
                    currentLitLenTree = buildHuffmanTable(litLenLengths, NUM_LIT_LEN_CODES);
                    // All 32 fixed distance symbols get 5-bit codes; 30 and 31 can decode but are
                    // rejected by the DIST_BASE check below.
                    byte[] distLengths = new byte[32];
                    for (int i = 0; i < distLengths.length; i++) {
                        distLengths[i] = 5;
                    }
                    currentDistTree = buildHuffmanTable(distLengths, NUM_DIST_CODES);
                }
                // Read in actual compresssed data and copy it to out[].
                while (true) {
                    // Get the next symbol.
                    int symbol = decodeSymbol(in, currentLitLenTree);
                    // Symbol 256 ends the block; values below it are literal bytes and values
                    // above it start a back-reference.
                    if (symbol == END_OF_BLOCK) {
                        break;
                    } else if (symbol > END_OF_BLOCK) {
                        // Lookup how many bytes to copy from previously
                        // decompressed data.
                        int codeIndex = symbol - 257;
                        int length = LENGTH_BASE[codeIndex];
                        int numExtraBits = LENGTH_EXTRA_BITS[codeIndex];
                        if (numExtraBits > 0) {
                            // Get additional bits from stream to add to the length.
                            length += readBits(in, numExtraBits);
                        }
                        // Distance code 4 gives base 5 and one extra bit from
                        // DIST_EXTRA_BITS[4], so distance 5 or 6.
                        int distCode = decodeSymbol(in, currentDistTree);
                        if (distCode >= DIST_BASE.length) {
                            throw new IllegalArgumentException("Invalid distance code");
                        }
                        int subDistance = DIST_BASE[distCode];
                        numExtraBits = DIST_EXTRA_BITS[distCode];
                        if (numExtraBits > 0) {
                            subDistance += readBits(in, numExtraBits);
                        }
                        int outStart = outPtr - subDistance;
                        // Reject a distance reaching before the start of output or a copy running
                        // past the end of out.
                        if (outStart < 0 || length > out.length - outPtr) {
                            throw new IllegalArgumentException("Invalid deflate data");
                        }
                        // Copy in growing chunks, since source and target may overlap.
                        while (subDistance < length) {
                            // With distance 1 and length 5 at outPtr 10: copy 1 byte from index 9,
                            // then 2 bytes, then the remaining 2, giving five copies of out[9].
                            // Each chunk equals the gap between outStart and outPtr, so source and
                            // target never overlap within one arraycopy.
                            System.arraycopy(out, outStart, out, outPtr, subDistance);
                            outPtr += subDistance;
                            length -= subDistance;
                            subDistance <<= 1;
                        }
                        System.arraycopy(out, outStart, out, outPtr, length);
                        outPtr += length;
                    } else {
                        // A literal needs one free slot in out.
                        if (outPtr >= out.length) {
                            throw new IllegalArgumentException("Invalid deflate data");
                        }
                        out[outPtr++] = (byte) symbol;
                    }
                }
            } else {
            	// Stored blocks start on a byte boundary: dropping the unused bits of the current
            	// byte makes the next readBits load a fresh byte.
            	bitCount = 0;
                int len = readBits(in, 16);
                // Complement of the length, not checked.
                readBits(in, 16);
                if (len > in.length - inputPos || len > out.length - outPtr) {
                    throw new IllegalArgumentException("Invalid stored block length");
                }
                // Raw bytes are copied straight from inputPos, bypassing the bit reader, which is
                // still byte-aligned with bitCount 0 after the two 16-bit reads.
                System.arraycopy(in, inputPos, out, outPtr, len);
                inputPos += len;
                outPtr += len;
            }
        } while (lastBlock == 0);
        
        // The loop ends only after a block whose first header bit is 1.
        return out;
    }
    
    /**
     * Get a Vector of all entry names in a ZIP file.
     * 
     * @return Vector of entry names.
     */
    public final Vector getEntryNames() {
        Hashtable ents = entries;
        
        // Scan once; later calls only rebuild the name list from the cache.
        if (ents == null) {
            ents = new Hashtable();
            entries = ents;
            
            int ptr = 0;
            int entryCount = 0;
            
            // Read all entries in the ZIP file.
            while (ptr <= input.length - 30
                    && readBitsLE(input, ptr, 4) == 0x4034b50) {
                // The fixed header fields add up to 8 + 10 + 4 + 4 + 2 + 2 = 30 bytes, which is
                // why the loop needs at least 30 bytes left before reading them.
                ptr += 8;
                
                // Get the compression method.
                int method = readBitsLE(input, ptr, 2);
                ptr += 10;
                
                // Compressed and uncompressed byte size.
                int compByteSize = readBitsLE(input, ptr, 4);
                ptr += 4;
                int unCompByteSize = readBitsLE(input, ptr,4);
                ptr += 4;
                
                //  Entry filename length and name.
                int nameLen = readBitsLE(input, ptr, 2);
                ptr += 2;
                int xtraLen = readBitsLE(input, ptr, 2);
                ptr += 2;
                // Stop quietly at a truncated name or extra field; entries read so far stay
                // cached.
                if (nameLen + xtraLen > input.length - ptr) {
                    break;
                }
                // Name bytes are decoded with the platform default charset.
                String name = new String(input, ptr, nameLen);
                ptr += nameLen;
                ptr += xtraLen;
                // A negative or overrunning compressed size also ends the scan.
                if (compByteSize < 0 || compByteSize > input.length - ptr) {
                    break;
                }
                
                // Store entry meta data. [0] is byte location of compressed data.
                // [1] is compressed size. [2] is uncompressed size. [3] is
                // compression algorithm (0 - none, 8 - deflate).
                ents.put(name, new int[]{ ptr, compByteSize, unCompByteSize,
                        method, entryCount });
                
                // Move the pointer to the next header.
                ptr += compByteSize;
                // Duplicate names replace earlier entries in the Hashtable, but entryCount still
                // counts every header seen.
                ++entryCount;
            }
        }
        
        // Transpose the names into a Vector.
        Vector res = new Vector(ents.size());
        // Order follows Hashtable key enumeration, not the order of headers in the file.
        Enumeration e = ents.keys();
        while (e.hasMoreElements()) {
            res.add((String) e.nextElement());
        }
        return res;
    }
    
    /**
     * Replaces the data to read and clears the entry cache so the next lookup rescans; returns
     * this for chaining.
     */
    public final Inflater setInput(byte[] in) {
        this.input = in;
        entries = null;
        return this;
    }

    /**
     * Read a run-length encoded sequence of code lengths.
     */
    private final byte[] readCodeLengths(byte[] in, int[] codeLengthTree,
            int numCodes) {
        byte[] res = new byte[numCodes];
        // value is the length a 16 repeats; it starts at 0, so a leading 16 repeats zero, and 17
        // or 18 resets it to 0.
        int value = 0;
        int i = 0;
        // Symbols 0..15 are literal lengths that write one slot; 16, 17 and 18 write runs.
        while (i < numCodes) {
            int symbol = decodeSymbol(in, codeLengthTree);
            int count = 1;
            switch (symbol) {
            case CODE_LENGTH_REPEAT:
                count = readBits(in, 2) + 3; // Value between 3 and 6.
                symbol = value;
                break;
            case 17:
                count = readBits(in, 3) + 3; // Value between 3 and 10.
            // 17 falls through here after reading its 3-bit count; the symbol check keeps it from
            // also reading the 7-bit count meant for 18.
            case 18:
                if (symbol == 18) {
                    count = readBits(in, 7) + 11; // Value between 11 and 138.
                }
                symbol = 0;
                value = 0;
                break;
            default:
                value = symbol;
            }
            // A run may not pass numCodes; an 18 with count 138 when only 20 slots remain throws.
            if (count > numCodes - i) {
                throw new IllegalArgumentException("Invalid code length sequence");
            }
            while (count-- > 0) {
                res[i++] = (byte) symbol;
            }
        }
        return res;
    }

    private final int readBits(byte[] in, int count) {
        int res;
        // Bits come out least significant first. With bitCount 6 and count 3, two bits come from
        // bitBuffer >> 6, one more byte is loaded and shifted left by 2, bitCount becomes (6 + 3)
        // & 7 = 1 and the mask 7 keeps three bits.
        if (bitCount == 0) {
            checkInputAvailable(in);
            bitBuffer = (in[inputPos++] & 0xff);
            res = bitBuffer;
        } else {
            res = (bitBuffer >> bitCount);
        }
        // Each extra byte supplies 8 more bits at position i; for count 16 from a fresh byte, one
        // more byte loads at i = 8 and bitCount ends back at 0.
        for (int i = 8 - bitCount; i < count; i += 8) {
            checkInputAvailable(in);
            bitBuffer = (in[inputPos++] & 0xff);
            res |= bitBuffer << i;
        }
        bitCount = (bitCount + count) & 7;
        // count must stay below 32 for this mask; callers here use at most 16.
        int mask = (1 << count) - 1;
        res &= mask;
        return res;
    }

    /**
     * Decode a symbol using the specified Huffman table.
     * 
     * @param table Huffman table that was previously generated by buildHuffmanTable.
     * @return The next symbol in the stream.
     */
    private final int decodeSymbol(byte[] in, int[] table) {
        int node;
        // Walks from the root word one bit at a time: a 0 bit follows the child index in the upper
        // 16 bits, a 1 bit the lower 16, until a negative leaf word appears.
        node = table[0];
        while (node >= 0) {
            if (bitCount == 0) {
                checkInputAvailable(in);
                bitBuffer = (in[inputPos++] & 0xff);
            }
            if ((bitBuffer & (1 << bitCount)) == 0) {
                node = table[node >> 16];
            } else {
                node = table[node & 0xffff];
            }
            // Exactly one bit is consumed per step on the same cursor as readBits, so Huffman
            // codes and extra bits can be mixed freely.
            bitCount = (bitCount + 1) & 7;
        }
        return (node & 0xffff);
    }

    private final void checkInputAvailable(byte[] in) {
        // Running off the end of the input becomes IllegalArgumentException, the same type used
        // for other malformed data.
        if (inputPos < 0 || inputPos >= in.length) {
            throw new IllegalArgumentException("Unexpected end of deflate data");
        }
    }

}
