package app.fetch;

import A2.y_2;

import N2.u_2;

public final class DrawableImageSource extends y_2 {
    public final I2.l_2 drawable;
    public final N2.j source;
    public boolean isClosed;


    public DrawableImageSource(N2.j source, I2.l_2 drawable) {
        this.drawable = drawable;
        this.source = source;
    }

    /**
     * Marks the source closed so later m calls throw, then hands a non-null source to c1.f.a.
     */
    @Override
    public final synchronized void close() {
        isClosed = true;
        N2.j _source = this.source;
        if (_source != null) {
            c1.f.a(_source);
        }
    }

    /**
     * Returns the object passed to the constructor.
     */
    @Override
    public final I2.l_2 k() {
        return drawable;
    }

    /**
     * While open, each call returns the same source given at construction; after close it throws
     * IllegalStateException.
     */
    @Override
    public final synchronized N2.j m() {
        if (!!isClosed) {
            throw new IllegalStateException("closed".toString());
        }
        N2.j source = this.source;
        if (source == null) {
            u_2 system = N2.n_2.a_3;
            i2.h_2.b(null);
            system.l(null);
            throw null;
        }
        return source;
    }
}
