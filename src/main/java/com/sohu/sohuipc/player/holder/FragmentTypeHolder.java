/*
 * Carries one DetailHalfSizeFragmentType, fixed when the object is constructed and exposed only
 * through getFragmentType, with no setter.
 */
package com.sohu.sohuipc.player.holder;

import com.sohu.sohuipc.player.model.enums.DetailHalfSizeFragmentType;

public class FragmentTypeHolder {
    
    private DetailHalfSizeFragmentType fragmentType;
    
    public FragmentTypeHolder(DetailHalfSizeFragmentType fragmentType) {
        this.fragmentType = fragmentType;
    }

    public DetailHalfSizeFragmentType getFragmentType() {
        return fragmentType;
    }
}
