package com.yuntongxun.ecsdk.platformtools;

// Stands in for the vendor's SDK: the key and chain state of SimpleCipher (the live arrays).
public class CipherState {
    private int[] keyState;
    private int[] chainState;

    public int[] getKeyState() { return keyState; }
    public void setKeyState(int[] keyState) { this.keyState = keyState; }
    public int[] getChainState() { return chainState; }
    public void setChainState(int[] chainState) { this.chainState = chainState; }
}
