package com.welnerix.icoandroidlib.util;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import java.util.Locale;

/*
 * Questa classe gestisce il motore tts (Text to Speech) del dispositivo.
 */
public class TTSManager implements TextToSpeech.OnInitListener {

	private static final String LOG_TAG = "TTSManager";
	/**
	 * Shared instance, managed only through instance().
	 */
	private static TTSManager instance;
	
    private TextToSpeech tts;
    private Context context;
    /**
     * Becomes true only after onInit reports SUCCESS; speak() does not check it.
     */
    private boolean binded = false;
 
    // Implementiamo il Motore audio creando un'istanza TextToSpeech e un contesto
     public TTSManager(Context context) {
        this.context = context;
        tts = new TextToSpeech(context, this);
    }
    
  
    /*
     * Metodo legato alla classe TextToSpeech
     * Inizializza il Motore audio
     * Setta il linguaggio in italiano
     */
    @Override
    public void onInit(int status) {

            // Check the documentation for other possible status codes.
            if (status == TextToSpeech.SUCCESS) {
            	binded = true;
            	
            	Locale defaultLanguage = tts.getLanguage();
            	
            	// Italian is preferred; if its data is missing or unsupported, the engine's
            	// previous language is restored.
            	int result = tts.setLanguage(Locale.ITALIAN);
            	
            	if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                    tts.setLanguage(defaultLanguage);

            	}
            }

    }
    
    // riproduce il testo passato come argomento
    public void speak(String... lines) {
    	if (tts != null) {
    		// The first line flushes anything queued or playing and the rest queue behind it; no
    		// arguments means nothing is spoken.
    		for (int i = 0; i < lines.length; i++)
    			tts.speak(lines[i], i == 0 ? TextToSpeech.QUEUE_FLUSH : TextToSpeech.QUEUE_ADD, null);
    	}
    }

    public void shutDown() {
    	if (tts != null) {
    		try {
    			tts.stop();
    			tts.shutdown();
    		}
    		catch (Exception e) {
    			Log.e(LOG_TAG, "Error", e);
    		}
    		// After shutDown, the next instance() call builds a fresh engine.
    		binded = false;
    	}
    }

    public void stop() {
    	if (tts != null) {
    		tts.stop();
    	}
    }
    
    private static boolean needInit() {
    	// Also true while onInit is pending or after it failed, so each call in that state creates
    	// a new TTSManager.
    	return instance == null || instance.binded == false;
    }
    
    /**
     * synchronized keeps the check and creation atomic; the passed context is kept only when a new
     * engine is built.
     */
    public static synchronized TTSManager instance(Context context) {
    	if (needInit()) {
    		// The engine that never became ready is let go before a new one is built.
    		if (instance != null) {
    			instance.shutDown();
    		}
    		instance = new TTSManager(context);
    	}

    	return instance;
    }

}
