/*
 * Encrypts a string into Base64 text, and decrypts it back, with an 8-entry key state derived from
 * the password. initState folds the password into that state. encryptBytes runs 8-byte blocks
 * through a nibble-swapping Sbox lookup plus XORs with the key state, the key and the previous
 * ciphertext block. decryptBytes applies these steps in the other order. Both directions use the
 * platform default charset, so text must be encrypted and decrypted under the same one.
 */
package com.yuntongxun.ecsdk.platformtools;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public final class SimpleCipher {
	private static final int Sbox[] = {
	    11, 4, 15, 6, 1, 10, 3, 9, 13, 7, 5, 0, 14, 8, 12, 2 };
	    // cipher key, 16 values in 0..255
	    private static final int[] key = {
	            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
	    
	    /**
	     * The byte is placed at the low end of a big-endian int, so the result is its unsigned
	     * value 0..255 instead of a sign-extended one; byte -1 gives 255.
	     */
	    private static int byteToInt(byte intByte) throws IOException
	    {
	        int int_from_bytes;
	        byte[] byte_array_4 = { 0, 0, 0, intByte };
	        ByteArrayInputStream bais = new ByteArrayInputStream(byte_array_4);
	        DataInputStream dis = new DataInputStream(bais);
	        int_from_bytes = dis.readInt();
	        return int_from_bytes;
	    }
	    
	    private static CipherState initState(String password)
	    {
	        char[] pwd_chars = password.toCharArray();
	        int[] inputt = new int[pwd_chars.length];
	        int pwd_len = inputt.length;
	        int code = 128;
	        

	        CipherState state = new CipherState();
	        int[] stateA = new int[8];
	        int[] stateB = new int[8];
	        int[] temp = new int[8];

	        for (int i = 0; i < 8; i++) {
	            stateA[i] = 0;
	            stateB[i] = 0;
	            temp[i] = 0;
	        }

	        state.setKeyState(stateA);
	        state.setChainState(stateB);        

	        for (int i = 0; i < pwd_len; i++) {
	            inputt[i] = (int)pwd_chars[i];
	        }

	        // code_arr becomes 128, 64, 32, 16, 8, 4, 2, 1, one bit mask per slot.
	        int code_temp = code;
	        int[] code_arr = new int[8];
	        for (int i = 0; i < 8; i++)
	        {
	            code_arr[i] = code_temp;
	            code_temp = code_temp/2;
	        }
	        

	        // Password chars are folded into eight slots by position modulo 8; with 10 chars,
	        // chars 8 and 9 are XORed onto slots 0 and 1.
	        for (int i = 0; i < pwd_len; i++) {
	            temp[i&7] ^= inputt[i];
	        }

	        // Slot j contributes only the bit 128>>j of its value, and since (i+m)%8 visits every
	        // slot for each m, all eight key-state entries receive the same byte.
	        for (int m = 0; m < 8; m++)
	        {
	            for (int i = 0; i < 8; i++)
	            {
	                state.getKeyState()[m] |= (temp[(i+m)%8] & code_arr[(i+m)%8]);
	            }
	        }

	        return state;
	    }
	    
	    public static String encrypt(String password, String inputt)
	    {
	        CipherState state = initState(password);
	        return Base64Coder.encode(encryptBytes(state,inputt));
	    }
	    
	    private static byte[] encryptBytes(CipherState state, String inputt)
	    {
	        byte[] inputt_src = inputt.getBytes();
	        int[] inputt_bytes = new int[inputt_src.length];
	        
	        for(int i=0; i< inputt_src.length; i++)
	        {
	            try {
					inputt_bytes[i] = byteToInt(inputt_src[i]);
				} catch (Exception e) {
					inputt_bytes[i]=0;
					e.printStackTrace();
				}
	        }
	        
	        // Output is a whole number of 8-byte blocks: 10 input bytes give two blocks and 16
	        // output bytes, with the six missing bytes read as 0; empty input gives no bytes.
	        int ret_len = inputt_bytes.length + 8;
	        int inputt_len = inputt_bytes.length;
	        int[] encrypto_arr = new int[ret_len];
	        int[] stateA = new int[8];
	        int[] stateB = new int[8];
	        int p = 0;
	        int q = 0;
	        int c_temp = 0;           
	        int count = 0;

	        System.arraycopy(state.getKeyState(), 0, stateA, 0, state.getKeyState().length);
	        System.arraycopy(state.getChainState(), 0, stateB, 0, state.getChainState().length);
	        
	        int[] BC = new int[8];

	        while(inputt_len>0)
	        {
	            for (int i = 0; i < 8; i++)
	            {
	                
	                BC[i] = stateB[i];
	                // Each block is read back to front, so byte 7 of the block is processed into
	                // output position 0.
	                int a_temp = inputt_bytes.length>(p+7-i)? inputt_bytes[p+7-i]:0;
	                c_temp = a_temp ^ BC[i];
	                // high and low are the two nibbles of a value up to 255; the lookup result is
	                // stored with them swapped, so low's entry moves to the high nibble.
	                int high = c_temp>>4;
	                int low = c_temp & 15;
	                int sa2 = Sbox[high];
	                int sa1 = Sbox[low];
	                int enc_temp = sa2 + (sa1<<4);
	                a_temp = enc_temp^stateA[i];
	                c_temp = a_temp ^ key[i];
	                // 密文块同时作为下一块的链接状态
	                stateB[i] = c_temp;
	                encrypto_arr[i + q] = c_temp;
	                count++;
	            }
	            p += 8;
	            q += 8;
	            inputt_len = inputt_len - 8;
	
	        }
	        
	        int[] ret_arr = new int[count];
	        System.arraycopy(encrypto_arr, 0, ret_arr, 0, ret_arr.length);

	        byte[] bytes = new byte[ret_arr.length];
	        for(int i=0; i< ret_arr.length; i++)
	        {
	            // Narrowing keeps the low 8 bits, which hold the whole value because every step
	            // stays within 0..255.
	            bytes[i] = (byte)ret_arr[i];
	        }

	        return bytes;
	    }
	    
	    private static int[] decryptBytes(CipherState state, byte[] inputt_bytes, int total_len)
	    {
	        int[] inputt_bytes_int = new int[inputt_bytes.length];
	        for(int i = 0;i < inputt_bytes.length; i++)
	        {
	            try {
	            	inputt_bytes_int[i] = byteToInt(inputt_bytes[i]);
				} catch (Exception e) {
					inputt_bytes_int[i]=0;
					e.printStackTrace();
				}
	            
	        }
	        // total_len is consumed in whole blocks as well; the extra 8 entries in encrypto_arr
	        // absorb a last partial block.
	        int ret_len = total_len + 8;
	        int inputt_len = total_len;
	        int[] encrypto_arr = new int[ret_len];
	        int[] stateA = new int[8];
	        int[] stateB = new int[8];
	        int p = 0;
	        int q = 0;
	        
	        int[] AB = new int[8];
	        
	        System.arraycopy(state.getKeyState(), 0, stateA, 0, state.getKeyState().length);
	        System.arraycopy(state.getChainState(), 0, stateB, 0, state.getChainState().length);

	        while(inputt_len>0)
	        {
	            for(int i=0; i<8; i++)
	            {
	                if(inputt_bytes_int.length>(p+i))
	                {
	                    // Removes the final XORs with stateA and key, applies the Sbox lookup with
	                    // the nibble swap, XORs with the previous ciphertext block, and writes to
	                    // q+7-i to put the bytes back in their original order.
	                    AB[i] = inputt_bytes_int[p+i]^stateA[i] ^ key[i];
	                    encrypto_arr[i+q+7-2*i] = (Sbox[AB[i]>>4] + (Sbox[AB[i] & 15]<<4)) ^ stateB[i];
	                    // The raw ciphertext byte, not the decrypted one, becomes the chain value
	                    // for the next block, as in encryptBytes.
	                    stateB[i] = inputt_bytes_int[p+i];
	                }
	                else
	                {
	                    AB[i] = 0 ^ stateA[i] ^ key[i];
	                    encrypto_arr[i+q+7-2*i] = (Sbox[AB[i]>>4] + (Sbox[AB[i] & 15]<<4)) ^ stateB[i];
	                    stateB[i] = 0;
	                }
	            }

	            inputt_len = inputt_len - 8;
	            p += 8;
	            q += 8;
	        }

	        int[] ret_arr = new int[total_len];
	        System.arraycopy(encrypto_arr, 0, ret_arr, 0, ret_arr.length);
	        return ret_arr;

	    }
	    
	    public static String decrypt(String password, String inputt)
	    {
	        CipherState state = initState(password);
	        byte[] strBytes = decodeBase64(inputt);
	        
	        int[] encrypto_arr = decryptBytes(state, strBytes, strBytes.length);
	        byte[] bytes = new byte[encrypto_arr.length];
	        
	        for(int i=0; i<encrypto_arr.length; i++)
	        {
	            bytes[i] = (byte)encrypto_arr[i];
	        }
	        
	        // Trailing NULs come from the zero padding of the last block and are stripped, so a
	        // plaintext that itself ends in NUL characters loses them too.
	        return new String(bytes).replaceAll("\0+$", "");
	    }

		private static byte[] decodeBase64(String input) {
			// Decoding errors are printed and produce null.
			byte[] bytes = null;
			try {
				bytes = Base64Coder.decode(input);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return bytes;
			
		}

}
