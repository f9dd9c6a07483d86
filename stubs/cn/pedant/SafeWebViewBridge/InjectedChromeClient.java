package cn.pedant.SafeWebViewBridge;

import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Stand-in for SafeWebViewBridge's InjectedChromeClient, a JS-to-Java bridge chrome client. Each
 * page gets a JavaScript object named injectedName whose functions pass {obj, func, args} as JSON
 * through prompt(); the prompt is answered by calling the public static method of that name on injectedClass (a leading
 * WebView parameter receives the calling view) and confirming with its return value.
 */
public class InjectedChromeClient extends WebChromeClient {
    private final String name;
    private final Class<?> cls;
    private final String script;

    public InjectedChromeClient(String injectedName, Class<?> injectedClass) {
        name = injectedName;
        cls = injectedClass;
        StringBuilder js = new StringBuilder("javascript:window." + name + "={");
        for (Method m : cls.getMethods()) {
            if (Modifier.isStatic(m.getModifiers())) {
                js.append(m.getName()).append(":function(){return prompt(JSON.stringify({obj:'").append(name)
                        .append("',func:'").append(m.getName()).append("',args:Array.prototype.slice.call(arguments)}));},");
            }
        }
        script = js.append("};").toString();
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        view.loadUrl(script);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        if (message == null || !message.startsWith("{\"obj\":\"" + name + "\"")) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
        try {
            JSONObject call = new JSONObject(message);
            JSONArray args = call.getJSONArray("args");
            for (Method m : cls.getMethods()) {
                Class<?>[] types = m.getParameterTypes();
                // A leading WebView parameter is optional here, while SafeWebViewBridge requires
                // every exposed method to take a WebView first. Overloads are told apart only by
                // argument count, with the first match in getMethods order winning, while
                // SafeWebViewBridge matches on argument types too.
                int skip = types.length > 0 && types[0] == WebView.class ? 1 : 0;
                if (!Modifier.isStatic(m.getModifiers()) || !m.getName().equals(call.getString("func"))
                        || types.length - skip != args.length()) {
                    continue;
                }
                Object[] values = new Object[types.length];
                if (skip == 1) values[0] = view;
                for (int i = skip; i < types.length; i++) {
                    values[i] = convert(types[i], args.get(i - skip));
                }
                Object ret = m.invoke(null, values);
                // The prompt gets the method's return value as plain text, or null for a null or
                // void result. SafeWebViewBridge instead answers with a JSON object holding a
                // status code and the result, which its injected script unpacks.
                result.confirm(ret == null ? null : ret.toString());
                return true;
            }
        } catch (Exception e) {
            // answered with cancel below
        }
        result.cancel();
        return true;
    }

    private static Object convert(Class<?> type, Object value) {
        if (value == JSONObject.NULL) return null;
        if (type == int.class || type == Integer.class) return ((Number) value).intValue();
        if (type == double.class || type == Double.class) return ((Number) value).doubleValue();
        if (type == String.class) return value.toString();
        return value;
    }
}
