// Stand-in for the map SDK's symbol type (com.esri.core.symbol.Symbol): how a graphic is drawn.
package com.esri.core.symbol;

public interface Symbol {
}
