package com.ixvevio.core;

@SuppressWarnings("UnusedDeclaration")
public final class R{
}
