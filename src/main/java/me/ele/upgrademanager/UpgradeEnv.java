/*
 * Chooses the server for upgrade requests and builds the OkHttp request for each endpoint. An
 * UpgradeEnv supplies scheme and host, a Path supplies the endpoint, and Path.withEnv joins them
 * into a factory whose create() builds the Request, asking a RequestBodyFactory for a body only
 * when the endpoint needs one. match recognises URLs aimed at these endpoints.
 */
package me.ele.upgrademanager;

import me.ele.foundation.Application;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 升级使用的环境
 *
 * @see UpgradeRequest.Builder#env(UpgradeEnv)
 */
public enum UpgradeEnv {

  TESTING("http", "staging.upgrade.example"),
  PRODUCTION("https", "upgrade.example");

  private String scheme;
  private String host;

  UpgradeEnv(String scheme, String host) {
    this.scheme = scheme;
    this.host = host;
  }

  public String getHost() {
    return host;
  }

  /**
   * Only host and encoded path are compared, so scheme and query are ignored: an https URL to the
   * TESTING host on /upgrade still matches.
   */
  public static boolean match(HttpUrl url) {
    return (TESTING.getHost().equals(url.host()) || PRODUCTION.getHost().equals(url.host()))
        && Path.match(url.encodedPath());
  }

  public enum Path {
    STABLE("/lateststable"),
    LATEST("/upgrade"),
    LATEST_RELEASE_WITH_VERSION("/latestreleasewithversion");

    private final String path;

    Path(String path) {
      this.path = path;
    }

    public OkRequestFactory withEnv(final UpgradeEnv env) {
      // Fails at once on a null env instead of later inside create().
      if (env == null) {
        throw new NullPointerException();
      }
      switch (this) {
        case LATEST:
        case STABLE:
          return new OkRequestFactory() {
            @Override
            public Request create(RequestBodyFactory bodyFactory) {
              HttpUrl url = new HttpUrl.Builder().scheme(env.scheme).host(env.host).encodedPath(path)
                  .build();
              return new Request.Builder().post(bodyFactory.create()).url(url).build();
            }
          };
        case LATEST_RELEASE_WITH_VERSION:
          // This endpoint is a GET carrying app id, platform and app version as query parameters,
          // read from Application each time create runs; bodyFactory is not called.
          return new OkRequestFactory() {
            @Override
            public Request create(RequestBodyFactory bodyFactory) {
              HttpUrl url = new HttpUrl.Builder().scheme(env.scheme).host(env.host).encodedPath(path)
                  .addQueryParameter("appId", Application.getPackageName())
                  .addQueryParameter("platform", "Android")
                  .addQueryParameter("appVersion", Application.getVersionName()).build();
              return new Request.Builder().url(url).get().build();
            }
          };
          default:
            // Reached only by a Path constant that has no case above.
            throw new IllegalStateException();
      }
    }

    public static boolean match(String path) {
      // Exact, case-sensitive comparison, so "/upgrade/" with a trailing slash does not match.
      return LATEST.path.equals(path) || STABLE.path.equals(path) || LATEST_RELEASE_WITH_VERSION.path.equals(path);
    }
  }


  public interface OkRequestFactory {
    Request create(RequestBodyFactory requestBodyFactory);
  }


  public interface RequestBodyFactory {
    RequestBody create();
  }
}
