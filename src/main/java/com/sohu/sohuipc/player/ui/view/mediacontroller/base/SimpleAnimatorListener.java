package com.sohu.sohuipc.player.ui.view.mediacontroller.base;

import com.nineoldandroids.a.a_2;

/**
 * Empty callbacks, so subclasses override only the one they need.
 */
public class SimpleAnimatorListener implements a_2.a_3
{
    @Override
    public void a(a_2 animation)
    {
    }

    @Override
    public void b(a_2 animation)
    {
    }

    @Override
    public void c(a_2 animation)
    {
    }

    @Override
    public void d(a_2 animation)
    {
    }
}
