/*
 * Reads a text asset and turns the space-separated integers after each line's '=' into rectangle
 * entries of X, Y, Width and Height. ReadFile finds the first '=' on each line and hands the rest
 * to ScanValues, which fills entries in order and starts a new one at every fourth value.
 * mValueIndex carries over between lines and calls, so one rectangle's values may span lines.
 * Entries build up until Clear.
 */
package com.cysavan.gs5spring;

import android.content.Context;

import com.badlogic.gdx.utils.Array;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

public class TextureMapFile {
	private Array<Map> mMapList 	 = new Array<>();
	private int        NextValue 	 = 0;
	/**
	 * Position 0 to 3 within the current rectangle.
	 */
	private int 	   mValueIndex   = 0;
	private int        mTextureIndex = 0;
	
	public void ReadFile(Context pContext, String pFileName) {
		BufferedReader reader = null;
        String tempString = " ";

			try {
                reader = new BufferedReader(new InputStreamReader(pContext.getAssets().open(pFileName), "UTF-8"));
				
				while ((tempString = reader.readLine()) != null) {
                    // The added space ends the last number, because ScanValues only stores a value
                    // when it meets a space.
                    tempString = tempString + " ";
                    for (int i = 0; i < tempString.length(); i++) {
					if (tempString.charAt(i) == '='){
					    // i + 2 skips the '=' and the character after it. For "a = 10 20 30 40 ",
					    // '=' is at 2 and scanning starts at 4, storing 10, 20, 30 and 40. Lines
					    // without '=' are skipped.
					    ScanValues(i + 2, tempString.length(), tempString);
					    break;
                    }
                 }
			    }

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (reader != null) {
					try {
						reader.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
	}

    // -------------------------------------------------------------------------------------------
	// Scan space separated sprite values (x, y, width, height) into map entries
	// -------------------------------------------------------------------------------------------
	private void ScanValues(int pCharStartValue, int pEndValue, String pString) {
		int startPos = pCharStartValue;

		for (int i = pCharStartValue; i < pEndValue; i++) {
			// Two spaces in a row give an empty token, and parseInt then throws
			// NumberFormatException, which ReadFile does not catch.
			if (pString.charAt(i) == ' ') {
				if (mValueIndex == 0){
					// A new entry is created at the start of each group of four values.
					mMapList.add(new Map());
				}
				Map map = mMapList.get(mMapList.size -1);

				map.AddValue(mValueIndex, Integer.parseInt(pString.substring(startPos, i)));

				mValueIndex++;

				if (mValueIndex > 3) {
					mValueIndex = 0;
				}

				startPos = i + 1;
			}
		}
	}
	
	public int GetSize(){
		return mMapList.size;
	}
	
	public Map GetValue(int pIndex){
		return mMapList.get(pIndex);
	}
	
	public void Clear(){
		mMapList.clear();
    }

	
	public class Map 
	{
	   int X 	   = 0;
	   int Y 	   = 0;
	   int Width   = 0;
	   int Height  = 0;

	    /**
	     * Indexes outside 0 to 3 change nothing.
	     */
	    public void AddValue(int pIndex, int pValue) {
	    	if   (pIndex == 0) {X      = pValue;}
	    	if   (pIndex == 1) {Y      = pValue;}
	    	if   (pIndex == 2) {Width  = pValue;}
	    	if   (pIndex == 3) {Height = pValue;}
	    }
	}
}
