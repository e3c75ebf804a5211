/*
 * Applies block-cipher modes of operation around processBlock, which a subclass supplies to
 * transform workBuffer in place. process is the entry point: after a bounds check it sends
 * stream-mode data through processWhole and CTS data through processCts, and otherwise pads or
 * rejects the input by the padding setting before handing it to processMode. The chaining modes
 * load iv into workBuffer, run over the data and write the final register back into iv, so
 * successive calls continue one chain. CTR instead keeps blockOffset between calls to resume
 * partway through a keystream block.
 */
package IxtaRio;

abstract class BlockCipherMode extends CipherBase {
    protected BlockCipherMode(byte[] key, int keyOffset, int keySize, 
                              int inputBlockSize, int outputBlockSize,
                              int padding) {
        super(key, keyOffset, keySize, inputBlockSize, outputBlockSize, padding);
    }

    ///////////////////////////////////////
    // ECB mode
    //////////////////////////////////////

    @Override
	protected void processEcb(byte[] input, 
                               int inOffset, int len,
                               byte[] output, int outOffset)
            throws Exception {
        // Consumes one full block per pass, so len is expected to be a multiple of blockSize;
        // process arranges this by padding, or by throwing when padding is 1.
        while (len > 0) {
            System.arraycopy(input, inOffset, workBuffer, 0, blockSize);
            inOffset += blockSize;

            // runs the cipher on workBuffer
            processBlock();
            System.arraycopy(workBuffer, 0, output, outOffset,
                    blockSize);
            outOffset += blockSize;
            len -= blockSize;
        }
    }

    //////////////////////////////////////
    // CBC Mode
    //////////////////////////////////////

    @Override
	protected void processCbc(byte[] input, 
                               int inOffset, int len,
                               byte[] output, 
                               int outOffset) throws Exception {
        // Each block is XORed into the register before processBlock, so output block n is the
        // cipher of input block n XOR output block n-1, with iv standing in for block 0.
        System.arraycopy(iv, 0, workBuffer, 0, blockSize);

        while (len > 0) {
            for (int curDisp = 0; curDisp < blockSize; curDisp++) {
                workBuffer[curDisp] ^= input[inOffset++];
            }

            // runs the cipher on workBuffer
            processBlock();
            System.arraycopy(workBuffer, 0, output, outOffset,
                    blockSize);
            outOffset += blockSize;
            len -= blockSize;
        }

        // Keeps the last output block as the next iv, so a following call chains on from this one.
        System.arraycopy(workBuffer, 0, iv, 0, blockSize);
    }

    //////////////////////////////////////
    // OFB Mode
    //////////////////////////////////////

    @Override
	protected void processOfb(byte[] input, 
                               int inOffset, int len,
                               byte[] output, 
                               int outOffset) throws Exception {
        // The register is enciphered again on every pass and the input never enters it, so the
        // keystream depends only on iv and the key.
        System.arraycopy(iv, 0, workBuffer, 0, blockSize);

        while (len > 0) {
            // runs the cipher on workBuffer
            processBlock();

            // Lets the last block be partial: with len 20 and blockSize 16, the first pass uses 16
            // keystream bytes and the second only 4.
            int maxDisp = Math.min(len, blockSize);

            for (int curDisp = 0; curDisp < maxDisp; curDisp++, len--) {
                output[outOffset++] = (byte) (workBuffer[curDisp] ^ input[inOffset++]);
            }
        }

        System.arraycopy(workBuffer, 0, iv, 0, blockSize);
    }

    ///////////////////////////////////////
    // OFB8 Mode
    //////////////////////////////////////

    @Override
	protected void processOfb8(byte[] input, 
                               int inOffset, int len,
                               byte[] output, 
                               int outOffset) throws Exception {
        System.arraycopy(iv, 0, workBuffer, 0, blockSize);

        // Snapshot of the register before each cipher call, needed because processBlock overwrites
        // workBuffer in place.
        byte[] buffer = new byte[blockSize];

        while (len > 0) {
            System.arraycopy(workBuffer, 0, buffer, 0, blockSize);

            // runs the cipher on workBuffer
            processBlock();

            // Only the first byte of each cipher output is used, so each input byte costs one
            // processBlock call.
            output[outOffset++] = (byte) (workBuffer[0] ^ input[inOffset++]);

            len--;

            // shift the register
            workBuffer[blockSize - 1] = workBuffer[0];
            // Runs after the keystream byte is saved into the last slot, since this copy
            // overwrites workBuffer[0]; the register becomes the old register's bytes 1 to
            // blockSize-1 followed by that keystream byte.
            System.arraycopy(buffer, 1, workBuffer, 0, blockSize - 1);
        }

        System.arraycopy(workBuffer, 0, iv, 0, blockSize);
    }

    ///////////////////////////////////////
    // CFB8 Mode
    //////////////////////////////////////

    @Override
	protected void processCfb8(byte[] input, 
                               int inOffset, int len,
                               byte[] output, 
                               int outOffset) throws Exception {
        System.arraycopy(iv, 0, workBuffer, 0, blockSize);

        byte[] buffer = new byte[blockSize];

        while (len > 0) {
            System.arraycopy(workBuffer, 0, buffer, 0, blockSize);

            // runs the cipher on workBuffer
            processBlock();

            byte value = (byte) (workBuffer[0] ^ input[inOffset++]);

            // Unlike OFB8, the byte fed back is the output byte; the shift below leaves the last
            // slot alone, so the next register is the old bytes 1 to blockSize-1 followed by this
            // output byte.
            workBuffer[blockSize - 1] = value;
            output[outOffset++] = value;

            len--;

            // shift the register
            System.arraycopy(buffer, 1, workBuffer, 0, blockSize - 1);
        }

        System.arraycopy(workBuffer, 0, iv, 0, blockSize);
    }

    ///////////////////////////////////////
    // CFB Mode
    //////////////////////////////////////

    @Override
	protected void processCfb(byte[] input, 
                               int inOffset, int len,
                               byte[] output, 
                               int outOffset) throws Exception {
        // The input is XORed into the enciphered register in place, so the register then holds the
        // output bytes, and enciphering it yields the next keystream block.
        System.arraycopy(iv, 0, workBuffer, 0, blockSize);

        while (len > 0) {
            // runs the cipher on workBuffer
            processBlock();

            int maxDisp = Math.min(len, blockSize);

            for (int curDisp = 0; curDisp < maxDisp; curDisp++, len--) {
                workBuffer[curDisp] = (byte) (workBuffer[curDisp] ^ input[inOffset++]);
                output[outOffset++] = workBuffer[curDisp];
            }
        }

        System.arraycopy(workBuffer, 0, iv, 0, blockSize);
    }

    //////////////////////////////////////
    // Whole-buffer transform
    //////////////////////////////////////

    @Override
	protected void processWhole(byte[] input, 
                               int inOffset, int len,
                               byte[] output, 
                               int outOffset) throws Exception {
        // processBlock works over the whole of workBuffer, so its length must equal len; it is
        // reallocated only when the length changes.
        if ((workBuffer == null) || (workBuffer.length != len)) {
            workBuffer = new byte[len];
        }
        
        System.arraycopy(input, inOffset, workBuffer, 0, len);
        // encrypt/decrypt operation is the same
        processBlock();
        System.arraycopy(workBuffer, 0, output, outOffset,
                len);
    }

    //////////////////////////////////////
    // CTS Mode
    //////////////////////////////////////

    @Override
	protected byte[] processCts(byte[] input,
                                  int inOffset, int len)
            throws Exception {
        byte[] buffer = new byte[len + this.lastLength];
        int pos = processCtsBlocks(input, inOffset, len, buffer, 0);

        // Checked after processCtsBlocks, so it tests lastLength as that call leaves it; a tail of
        // at most one block throws.
        if (this.lastLength <= blockSize) {
            throw new Exception("CTS require the plaintext"
                    + " to be longer than one block.");
        }

        // encrypt last full block
        byte[] cw2 = new byte[blockSize];
        // CBC-encrypts the first block of lastBlock into cw2; processCbc also moves iv to cw2, so
        // the next call chains on it.
        processCbc(lastBlock, 0, blockSize, cw2, 0);

        // cut off padding
        for (int i = this.lastLength; i < lastBlock.length; i++) {
            // Zeroes lastBlock from lastLength to its end, so bytes past the real data enter the
            // second encryption as zeros.
            lastBlock[i] = 0x00;
        }

        // encrypt again
        byte[] cw1 = new byte[blockSize];
        processCbc(lastBlock, blockSize, blockSize, cw1, 0);

        // The tail swaps the last two blocks and cuts one: with blockSize 16 and lastLength 20,
        // the result is pos bytes, then all 16 bytes of cw1, then the first 4 bytes of cw2.
        byte[] result = new byte[pos + this.lastLength];

        System.arraycopy(buffer, 0, result, 0, pos);
        System.arraycopy(cw1, 0, result, pos, cw1.length);
        System.arraycopy(cw2, 0, result, pos + cw1.length, this.lastLength
                - blockSize);

        return result;
    }

    ///////////////////////////////////////
    // CTR Mode
    //////////////////////////////////////

    @Override
	protected void processCtr(byte[] input, 
                               int inOffset, int len,
                               byte[] output, 
                               int outOffset) throws Exception {
        while (len > 0) {
            // A keystream block is made only at the start of a block; enciphering a copy of iv
            // leaves the counter itself unchanged.
            if (this.blockOffset == 0) {
                System.arraycopy(iv, 0, workBuffer, 0, blockSize);
                processBlock();
            }

            int maxTicks = this.blockOffset;
            int maxDisp = blockSize - maxTicks;

            // With blockSize 16, blockOffset 10 and len 3, bytes 10 to 12 are used and blockOffset
            // becomes 13; a later call with len 5 uses bytes 13 to 15, advances the counter,
            // resets blockOffset to 0 and loops to make a new block for the last 2 bytes. Needing
            // exactly the remaining bytes also advances the counter.
            if (maxDisp > len) {
                maxDisp = len;
                this.blockOffset += maxDisp;
            } else {
                // advance the counter
                incrementCounter(iv);
                this.blockOffset = 0;
            }

            int maxTicks2 = maxTicks + maxDisp;

            for (int ctr = maxTicks; ctr < maxTicks2; ctr++) {
                output[outOffset++] = (byte) (workBuffer[ctr] ^ input[inOffset++]);
                len--;
            }
        }
    }

    protected abstract void processBlock() throws Exception;

    ///////////////////////////////////////
    // Encrypts/Decrypts byte array
    //////////////////////////////////////

    @Override
	public byte[] process(byte[] data,
                               int offset, int len)
            throws Exception {
        // Rejects a range whose end passes the array length before any work is done.
        if ((offset + len) > data.length) {
            throw new Exception("Offset and length combination"
                    + " goes beyond bounds of array.");
        }

        int curSize = len;
        byte[] result = null;

        // Stream mode is never padded, so output length equals input length.
        if (this.streamMode) {
            result = new byte[curSize];
            processWhole(data, offset, curSize, result, 0);

            return result;
        }

        if (this.mode == CTS) {
            return processCts(data, offset, curSize);
        }

        int padSize = curSize % blockSize;

        // OFB is never padded or rejected. CFB and CTR skip the rejection even with padding 1, so
        // they can reach processMode with a partial final block.
        if (this.mode != OFB) {
            if ((padSize > 0) && (this.padding == 1)
                    && (this.mode != CFB)
                    && (this.mode != CTR)) {
                throw new Exception("Length is not a multiple of"
                        + " InputBlockSize and Padding is set to None.");
            }

            if (this.padding != 1) {
                // pad to a multiple of the block size
                int gap = (blockSize - padSize);

                // gap is always between 1 and blockSize, so aligned input still gains a whole
                // block: with blockSize 16, len 20 pads to 32 and len 32 pads to 48.
                if (gap > 0) {
                    byte[] padded = new byte[curSize
                            + gap];
                    byte pad = 0;

                    System.arraycopy(data, offset, padded, 0, curSize);

                    // Padding 2, 4 and 5 use gap as the pad value; padding 3 or any unlisted value
                    // pads with zeros.
                    switch (this.padding) {
                        case 2: {
                            pad = (byte) gap;

                            break;
                        }

                        case 4: {
                            pad = (byte) gap;

                            break;
                        }

                        case 3:
                            pad = 0;

                            break;

                        case 5: {
                            pad = (byte) gap;

                            break;
                        }

                        default: {
                            break;
                        }
                    }

                    byte[] rnd = null;

                    if (this.padding == 5) {
                        if (!Globals.allowDeprecatedPadding) {
                            throw new DriverException(702,
                                    "ISO10126 is deprecated.");
                        }

                        rnd = RandomBytes.generate(blockSize);
                    }

                    // The last pad byte is always pad; earlier ones are zero for 4 and random for
                    // 5. With blockSize 8, curSize 5 and gap 3, padding 2 gives 03 03 03, padding
                    // 4 gives 00 00 03 and padding 3 gives 00 00 00.
                    for (int i = curSize; i < (curSize + gap); i++) {
                        byte padByte = pad;

                        if (i < (curSize + gap - 1)) {
                            // if ANSI X.923, set the bytes before the last
                            // byte with zeroes
                            if (this.padding == 4) {
                                padByte = 0;
                            }

                            // if ISO10126, set the bytes before the last byte
                            // with random bytes
                            if (this.padding == 5) {
                                padByte = rnd[i % blockSize];
                            }
                        }

                        padded[i] = padByte;
                    }

                    // Later steps read from the padded copy, so offset returns to 0 and curSize
                    // grows by gap, which makes the result longer than the input.
                    data = padded;
                    offset = 0;
                    curSize += gap;
                }
            }
        }

        result = new byte[curSize];
        processMode(data, offset, curSize, result, 0);

        return result;
    }
}
