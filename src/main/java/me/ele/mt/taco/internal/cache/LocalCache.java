/*
 * Persists the push token in a private SharedPreferences file named "_taco" and mirrors it to a
 * hidden file on external storage. The file copy lets a token come back after the preferences are
 * lost. findToken reconciles the two copies, while saveToken writes both. As a KeyListener, the
 * cache switches the app key it uses to rebuild tokens when the key changes.
 */
package me.ele.mt.taco.internal.cache;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.support.v4.content.PermissionChecker;

import java.io.File;
import java.io.IOException;

import me.ele.common.Debuger;
import me.ele.mt.taco.internal.KeyManager;
import me.ele.mt.taco.internal.doman.module.Token;
import me.ele.util.IOUtils;
import me.ele.util.SharedPreferencesUtils;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

public class LocalCache implements KeyManager.KeyListener {
    private Context context;
    private SharedPreferences sharedPreferences;
    private String appKey;

    public LocalCache(Context context, String appKey) {
        this.context = context;
        this.appKey = appKey;
        sharedPreferences = SharedPreferencesUtils.provideUnified(context, "_taco", Context.MODE_PRIVATE);
    }

    /**
     * Ignores null or invalid tokens, so neither copy is ever overwritten with one.
     */
    public void saveToken(Token token) {
        if (token == null) {
            return;
        }

        if (!token.isValid()) {
            return;
        }

        String content = token.toDec();
        writeSP(content);
        writeSDCard(content);
    }


    /**
     * Returns null when nothing is stored, whereas lastAlias returns "" in that case.
     */
    public String lastShardingKey(){
        return sharedPreferences.getString("taco_sharding_key", null);
    }

    public String lastShardingVal(){
        return sharedPreferences.getString("taco_sharding_val", null);
    }

    public String lastAlias(){
        return sharedPreferences.getString("taco_alias", "");
    }

    public void saveAlias(String alias){
        sharedPreferences.edit().putString("taco_alias", alias).apply();
    }

    /**
     * Clearing the whole preferences file also erases the saved alias and sharding values, not
     * just the token. An empty string is written over the external file rather than deleting it.
     */
    public void clearToken(){
        sharedPreferences.edit().clear().apply();
        writeSDCard("");
    }

    /**
     * The preferences copy wins. If it is absent and the external file can be read, a token built
     * from the file is copied back into preferences. If both copies exist but differ, the external
     * file is rewritten from preferences. Without read permission, only the preferences copy is
     * used.
     */
    public Token findToken() {
        Token token = Token.create(sharedPreferences.getString("taco_content", ""), appKey);

        if (PermissionChecker.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PermissionChecker.PERMISSION_GRANTED) {
            String content = readFile();
            if (token == null) {
                token = Token.create(content, appKey);
                if (token != null) {
                    writeSP(token.toDec());
                }
            } else {
                if (!token.equals(Token.create(content, appKey))) {
                    writeSDCard(token.toDec());
                }
            }
        }
        return token;
    }

    /**
     * Silently does nothing without write permission. Write failures are only logged, so callers
     * never see an error.
     */
    private synchronized void writeSDCard(String content) {
        if (PermissionChecker.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PermissionChecker.PERMISSION_GRANTED) {
            return;
        }
        BufferedSink sink = null;
        try {
            sink = Okio.buffer(Okio.sink(getExternalTokenFile()));
            sink.writeUtf8(content);
            sink.flush();
        } catch (IOException e) {
            Debuger.debug(LocalCache.class.getSimpleName(), "", e);
        } finally {
            IOUtils.closeQuietly(sink);
        }
    }

    private void writeSP(String content) {
        sharedPreferences.edit().putString("taco_content", content).apply();
    }

    /**
     * Returns "" when the file is missing or unreadable.
     */
    private String readFile() {
        BufferedSource source = null;

        try {
            source = Okio.buffer(Okio.source(getExternalTokenFile()));
            return source.readUtf8();
        } catch (IOException e) {
            Debuger.debug(LocalCache.class.getSimpleName(), "", e);
        } finally {
            IOUtils.closeQuietly(source);
        }

        return "";
    }

    /**
     * Creates the parent directories on demand so the first write can open the file.
     */
    private File getExternalTokenFile() {
        File file = new File(Environment.getExternalStorageDirectory(), context.getPackageName() + "/taco/.security");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        return file;
    }

    @Override
    public void onChanged(String key, String secret) {
        this.appKey = key;
    }
}
