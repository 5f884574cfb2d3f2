/*
 * Exposes the patch SDK as a Submodule whose VersionProvider reports patch state. provideValue
 * serializes the adapter type's ordinal and the last known version to JSON via Entity. needCurrent
 * asks for the value only when an adapter is set and the request URL is not one of the PatchEnv
 * patch servers. onVersion calls the subclass's onRequest whenever the received version differs
 * from getLastVersion. Entity.from dereferences the adapter, so provideValue relies on setAdapter
 * having been called first.
 */
package me.ele.patch.grand;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import me.ele.mt.grand.Submodule;
import me.ele.mt.grand.VersionProvider;
import me.ele.patch.AutoPatchAdapter;
import me.ele.patch.manager.PatchEnv;

import okhttp3.Request;

public abstract class AndurilPatchModule extends Submodule {

  private Context context;

  private AutoPatchAdapter adapter;

  private VersionProvider versionProvider = new VersionProvider() {
    @Override
    public String provideValue() {
      return gson.toJson(Entity.from(adapter, getLastVersion()));
    }

    @Override
    public boolean needCurrent(Request request) {
      return adapter != null && !PatchEnv.match(request.url());
    }

    @Override
    public void onVersion(String version) {
      if (!version.equals(getLastVersion())) {
        onRequest();
      }
    }
  };

  private final Gson gson;

  public AndurilPatchModule(Context context, Gson gson) {
    this.context = context;
    this.gson = gson;
  }

  protected abstract void onRequest();

  protected abstract String getLastVersion();

  @Override
  public VersionProvider provider() {
    return versionProvider;
  }

  @Override
  public String name() {
    return "me.ele.sdk.andurilpatch";
  }

  @Override
  public Context context() {
    return context;
  }

  public AutoPatchAdapter getAdapter() {
    return adapter;
  }

  public void setAdapter(AutoPatchAdapter adapter) {
    this.adapter = adapter;
  }

  public static class Entity {

    @SerializedName("type")
    public int type;

    @SerializedName("ver")
    public String ver;

    public static Entity from(AutoPatchAdapter adapter, String ver) {
      Entity entity = new Entity();
      // The ordinal is sent, so reordering the constants of the adapter's type enum changes the
      // value reported for the same adapter.
      entity.type = adapter.type().ordinal();
      entity.ver = ver;
      return entity;
    }
  }
}
