// Stand-in for mojo's Struct (bindings), the name the pelredex.ui structs use.
package mojo;

import bindings.NetworkConfig;
import bindings.RoutedMessage;

import org.chromium.mojo.system.impl.CoreImpl;

public abstract class MojoStruct extends structs.HandleWriter {
    protected MojoStruct(int size, int version) {
        super(size, version);
    }

    // serializeWithHeader: the stand-in's message holds the struct and its header
    public RoutedMessage serializeWithHeader(CoreImpl core, NetworkConfig header) {
        return new RoutedMessage(this, header);
    }
}
