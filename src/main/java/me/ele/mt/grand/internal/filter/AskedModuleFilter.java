/*
 * Keeps the submodules whose providers report needCurrent for the OkHttp request given at
 * construction. Input order is kept, and the result is a new list, empty when nothing matches.
 */
package me.ele.mt.grand.internal.filter;

import java.util.ArrayList;
import java.util.List;

import me.ele.mt.grand.Submodule;

import okhttp3.Request;

public class AskedModuleFilter implements ModuleFilter {

    private final Request request;

    public AskedModuleFilter(Request request) {
        this.request = request;
    }

    @Override
    public List<Submodule> filter(List<Submodule> preFiltered) {
        List<Submodule> needList = new ArrayList<>();
        for(Submodule submodule : preFiltered) {
            if(submodule.provider().needCurrent(request)) {
                needList.add(submodule);
            }
        }
        return needList;
    }
}
