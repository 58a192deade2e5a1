package com.garvitor.service;

/** The type of LoadingActivity's unused "ls" field; the login itself is LoadingActivity's. */
public class LoginService {
}
