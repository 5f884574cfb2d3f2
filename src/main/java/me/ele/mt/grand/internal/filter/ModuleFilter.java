package me.ele.mt.grand.internal.filter;

import java.util.List;

import me.ele.mt.grand.Submodule;

/**
 * Picks the submodules whose versions go with one request.
 */
public interface ModuleFilter {

    List<Submodule> filter(List<Submodule> preFiltered);
}
